/*
 * Tests WeChat sign-in under Robolectric against CloudStandIn, whose directory is given a
 * wechat_accounts.json that maps the auth code code-ok to one account. The sign-in test swaps the
 * app's IWXAPI for a proxy that records sendReq and taps the sidebar user area. It then plays
 * WeChat's answer through MMessageActV2 into WXEntryActivity and waits for the user stored under
 * Paper's userInfo key. Each test resets the database helper, so pages from one test don't reach
 * the next.
 */
package com.example.drawer.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.drawer.App;
import com.example.drawer.CloudStandIn;
import com.example.drawer.R;
import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.UserInfo;
import com.example.drawer.data.DO.WechatData;
import com.example.drawer.screen.main.MainActivity;
import com.example.drawer.service.SyncService;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;
import unnamed.AppComponents;
import unnamed.AppConfig;
import unnamed.DrawerDatabase;
import unnamed.PageRepository;
import unnamed.PageRepository2;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @BeforeClass
    public static void cloud() throws Exception {
        File dir = CloudStandIn.start();
        // Only the code code-ok maps to an account; any other code, such as code-unknown, has
        // none.
        Files.write(new File(dir, "wechat_accounts.json").toPath(),
                "{\"code-ok\":{\"openid\":\"wx-open-1\",\"nickname\":\"小明\",\"headimgurl\":\"http://localhost/head.png\"}}".getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void freshDatabase() {
        // The database helper is a process-wide singleton; each test gets its own database.
        DrawerDatabase.setInstance(null);
        AppComponents.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sidebarSignInLogsTheWechatUserIn() throws Exception {
        PageDetail early = PageDetail.Companion.create();
        early.setTitle("登录前的笔记。");
        PageRepository.INSTANCE.savePage(early, false).blockingFirst();

        List<BaseReq> sent = new ArrayList<>();
        IWXAPI wechat = App.companion.getWxApi();
        App.companion.setWxApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add((BaseReq) args[0]) : method.invoke(wechat, args)));
        App app = (App) RuntimeEnvironment.getApplication();
        // Lets MainActivity's bind to SyncService reach a freshly created service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class),
                Robolectric.buildService(SyncService.class).create().get().onBind(new Intent()));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().setDrawerOpen(true);
        main.get().setSidebarOpen(true);
        // Two touches on the user area must still send only one authorization request.
        touchUserArea(main.get());
        touchUserArea(main.get());
        assertEquals(1, sent.size());
        // The request asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        // Paused, as the app would be while WeChat's screen is in front.
        main.pause();
        deliverAuthResponse("code-ok");
        // An objectId appears once the login reply has been stored.
        CloudStandIn.await(() -> !storedUser().getObjectId().isEmpty());
        assertEquals("wx-open-1", storedUser().getWxID());
        // The page saved before sign-in must then belong to the signed-in user's objectId.
        CloudStandIn.await(() -> storedUser().getObjectId().equals(userIdOf(early.getId())));

        main.resume();
        // After resume the logo text settles on 未同步.
        CloudStandIn.await(() -> "未同步".equals(((TextView) main.get().findViewById(R.id.logo_text)).getText().toString()));
    }

    @Test
    public void failedSignInStoresNothing() throws Exception {
        WXEntryActivity entry = deliverAuthResponse("code-unknown");
        // Waits for the entry activity to finish on its own after the failed sign-in.
        CloudStandIn.await(entry::isFinishing);
        // The default UserInfo from storedUser has an empty objectId, so this shows that nothing
        // was stored.
        assertEquals("", storedUser().getObjectId());
    }

    @Test
    public void userWithoutAvatarSeesTheSyncStatus() throws Exception {
        // Logs in with an empty avatar URL.
        PageRepository2.INSTANCE.login(new WechatData("wx-no-avatar", "小红", "")).blockingFirst();
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class),
                Robolectric.buildService(SyncService.class).create().get().onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.await(() -> "未同步".equals(((TextView) main.findViewById(R.id.logo_text)).getText().toString()));
    }

    /** Does WeChat's part: hands the sign-in answer with the auth code to the entry activity. */
    private static WXEntryActivity deliverAuthResponse(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + AppConfig.INSTANCE.get();
        args.bundle = bundle;
        args.launchMode = 1;
        // send must succeed; the activity intent it starts is then read back to build
        // WXEntryActivity.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        App app = (App) RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
    }

    private static void touchUserArea(MainActivity main) {
        View user = main.findViewById(R.id.user);
        int[] at = new int[2];
        user.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at the centre of the user view in window coordinates, and it
        // goes through the activity.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + user.getWidth() / 2f, at[1] + user.getHeight() / 2f, 0));
    }

    private static UserInfo storedUser() {
        // Returns a blank UserInfo when nothing is stored under userInfo.
        return Paper.book("default").read("userInfo", new UserInfo());
    }

    private static String userIdOf(String pageId) {
        return AppComponents.INSTANCE.getRepository().transaction(db -> {
            // Reads the owner column straight from the page table; try-with-resources closes the
            // cursor, and a missing row gives an empty string.
            try (Cursor cursor = db.rawQuery("select userID from page where id = ?", new String[]{pageId})) {
                return cursor.moveToFirst() ? cursor.getString(0) : "";
            }
        });
    }
}
