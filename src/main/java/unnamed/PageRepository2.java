package unnamed;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.SyncData;
import com.example.drawer.data.DO.UpdateInfo;
import com.example.drawer.data.DO.UserInfo;
import com.example.drawer.data.DO.WechatData;
import com.google.gson.Gson;

import io.paperdb.Paper;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

/**
 * Network-backed page operations; each call maps the reply and falls back to a fixed value on
 * error, so streams don't end with an error.
 */
public final class PageRepository2 {
    private PageRepository2() {
    }

    public final Observable<Pair<PageDetail, Boolean>> uploadSyncData(final SyncData syncData) {
        final Observable observable;
        // An empty user id means nobody is logged in; the upload is skipped and reported as done
        // with no page.
        if (Intrinsics.areEqual((Object) INSTANCE.getUserId(), (Object) "")) {
            observable = Observable.just(new Pair(null, true));
            Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(Pair(null, true))");
        } else {
            DrawerApi api = DrawerApi.IMPL.getApi();
            String userId = INSTANCE.getUserId();
            Gson gson = AppComponents.INSTANCE.getGson();
            if (gson == null) {
                Intrinsics.throwNpe();
            }

            String page = gson.toJson(syncData);
            Intrinsics.checkExpressionValueIsNotNull(page, "DataLayer.GSON!!.toJson(syncData)");
            // Requests are subscribed on Schedulers.io(); errors turn into Pair(null, false) via
            // SyncSingleFallback.
            observable = api.syncSingleArticle(userId, page).subscribeOn(Schedulers.io()).map((Function)SyncSingleMapper.INSTANCE).onErrorResumeNext((Function)SyncSingleFallback.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(observable, "DrawerApi.IMPL.syncSingl…e))\n                    }");
        }

        return observable;
    }

    public final Observable<PageDetail> fetchPageDetail(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // Newlines become spaces so multi-line text is sent as one line; the sign is built from
        // this same string.
        String singleLineUrl = StringsKt.replace(url, "\n", " ", false);
        String sign = INSTANCE.buildSign(singleLineUrl);
        final PageDetail page = PageDetail.Companion.create();
        final String userId = INSTANCE.getUserId();
        // The explicit false is passed, but mask 16 marks it omitted, so the default true is what
        // gets sent.
        final boolean unsafe = false;
        // Failure still yields a page: the fallback builds a news or note entry from the raw
        // input.
        Observable observable = DrawerApi.DrawerApiDefaults.getUrlAnalysis(DrawerApi.IMPL.getApi(), singleLineUrl, page.getId(), userId, sign, unsafe, 16, (Object)null).subscribeOn(Schedulers.io()).map((Function)(new UrlAnalysisMapper(page, url))).onErrorResumeNext((Function)(new UrlAnalysisFallback(url, page)));
        Intrinsics.checkExpressionValueIsNotNull(observable, "DrawerApi.IMPL.getUrlAna\u2026Detail)\n                }");
        return observable;
    }

    private final String buildSign(String url) {
        // Sign is an MD5 of key, user id and the flattened url concatenated in that order; the
        // server must match it exactly.
        return Md5Hasher.INSTANCE.hash(SIGN_KEY + this.getUserId() + url);
    }

    public final Observable<UpdateInfo> getUpdateInfo() {
        // Mask 1 discards the null, so machine is sent as "Android".
        Observable observable = DrawerApi.DrawerApiDefaults.getVersionUpdateInfo(DrawerApi.IMPL.getApi(), (String)null, 1, (Object)null).subscribeOn(Schedulers.io()).map((Function)UpdateInfoMapper.INSTANCE).onErrorResumeNext((Function)UpdateInfoFallback.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "DrawerApi.IMPL.getVersio…())\n                    }");
        return observable;
    }

    private final String getUserId() {
        // A missing stored user yields a blank UserInfo; callers treat an empty object id as
        // logged out.
        return ((UserInfo)Paper.book("default").read("userInfo", new UserInfo())).getObjectId();
    }

    public final Observable<UserInfo> login(final WechatData wechatData) {
        Intrinsics.checkParameterIsNotNull(wechatData, "wechatData");
        Observable observable = DrawerApi.IMPL.getApi().getUserInfo(wechatData.getOpenID(), wechatData.getNickname(), wechatData.getHeadimageurl()).subscribeOn(Schedulers.io()).map((Function)(new LoginMapper(wechatData))).onErrorResumeNext((Function)LoginFallback.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "DrawerApi.IMPL.getUserIn…Info())\n                }");
        return observable;
    }

    public final Observable<ArrayList<SyncData>> getSyncList() {
        String userId = INSTANCE.getUserId();
        // With no recorded sync time, the whole history since 2000-01-01 00:00:00 is asked for.
        String lastSyncDate = (String)Paper.book("default").read("lastSyncDate", "2000-01-01 00:00:00");
        Observable observable2;
        if (Intrinsics.areEqual((Object) userId, (Object) "")) {
            observable2 = Observable.just(new ArrayList());
            Intrinsics.checkExpressionValueIsNotNull(observable2, "Observable.just(ArrayList<SyncData>())");
        } else {
            DrawerApi api = DrawerApi.IMPL.getApi();
            String userId2 = INSTANCE.getUserId();
            Intrinsics.checkExpressionValueIsNotNull(lastSyncDate, "lastSyncDate");
            observable2 = api.getSyncList(userId2, lastSyncDate).subscribeOn(Schedulers.io()).map((Function)SyncListMapper.INSTANCE).onErrorResumeNext((Function)SyncListFallback.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(observable2, "DrawerApi.IMPL.getSyncLi…())\n                    }");
        }
        return observable2;
    }

    public final Observable<Boolean> uploadPageDetail(final PageDetail pageDetail) {
        final Observable observable;
        // Logged out gives false without any network call.
        if (Intrinsics.areEqual((Object) INSTANCE.getUserId(), (Object) "")) {
            observable = Observable.just(false);
            Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(false)");
        } else {
            DrawerApi api = DrawerApi.IMPL.getApi();
            String userId = INSTANCE.getUserId();
            Gson gson = AppComponents.INSTANCE.getGson();
            if (gson == null) {
                Intrinsics.throwNpe();
            }

            String json = gson.toJson(pageDetail);
            Intrinsics.checkExpressionValueIsNotNull(json, "DataLayer.GSON!!.toJson(pageDetail)");
            observable = api.syncSingleArticle(userId, json).subscribeOn(Schedulers.io()).map((Function)SyncStatusMapper.INSTANCE).onErrorResumeNext((Function)SyncStatusFallback.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(observable, "DrawerApi.IMPL.syncSingl…se)\n                    }");
        }

        return observable;
    }

    private static final String SIGN_KEY;
    public static final PageRepository2 INSTANCE;
    static {
        INSTANCE = new PageRepository2();
        SIGN_KEY = "YOUR_SIGN_KEY";
    }
}
