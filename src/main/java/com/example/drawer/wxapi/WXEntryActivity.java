package com.example.drawer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.drawer.App;
import com.example.drawer.data.DO.WechatData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppConfig;
import unnamed.PageRepository2;

/**
 * WeChat hands its answer to the sign-in request to this activity. The auth code is turned into
 * the account's open id, nickname and head image through WeChat's sign-in API, and that account
 * logs in to the cloud.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the intent and calls onReq or onResp on this activity.
        App.companion.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent on the latest answer when the activity is reused.
        setIntent(intent);
        App.companion.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started by WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied sign-ins just close this page.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        // Both HTTP calls run on an io thread; any exception thrown there goes to the error
        // handler.
        Observable.fromCallable(() -> fetchWechatData(code))
                .subscribeOn(Schedulers.io())
                .flatMap(PageRepository2.INSTANCE::login)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> finish(), error -> {
                    Log.e(TAG, "WeChat sign-in failed", error);
                    finish();
                });
    }

    /** Code to access token and open id, then the token to the account's profile. */
    private WechatData fetchWechatData(String code) throws IOException {
        OkHttpClient client = new OkHttpClient();
        HttpUrl base = HttpUrl.get(signInUrl());
        // Resolved against the base URL, which must end in "/" or the last path segment would be
        // replaced.
        JsonObject token = getJson(client, base.newBuilder("sns/oauth2/access_token")
                .addQueryParameter("appid", AppConfig.INSTANCE.get())
                .addQueryParameter("secret", APP_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build());
        JsonObject user = getJson(client, base.newBuilder("sns/userinfo")
                .addQueryParameter("access_token", token.get("access_token").getAsString())
                .addQueryParameter("openid", token.get("openid").getAsString())
                .build());
        return new WechatData(user.get("openid").getAsString(), user.get("nickname").getAsString(), user.get("headimgurl").getAsString());
    }

    /** WeChat reports errors as an errcode field in the reply. */
    private static JsonObject getJson(OkHttpClient client, HttpUrl url) throws IOException {
        // try-with-resources closes the response body.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // An errcode of 0 counts as success.
            if (json.has("errcode") && json.get("errcode").getAsInt() != 0) {
                throw new IOException(json.get("errcode").getAsInt() + " " + json.get("errmsg").getAsString());
            }
            return json;
        }
    }

    /** WeChat's sign-in API; the "drawer.wechat.url" system property points it elsewhere. */
    private static String signInUrl() {
        return System.getProperty("drawer.wechat.url", "https://api.weixin.qq.com/");
    }
}
