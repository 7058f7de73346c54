package unnamed;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.SyncData;
import com.example.drawer.data.DO.UpdateInfo;
import com.example.drawer.data.DO.UserInfo;
import com.example.drawer.data.DO.WechatData;
import com.google.gson.Gson;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * Network-backed page operations; each call maps the reply and falls back to a fixed value on
 * error, so streams don't end with an error.
 */
public final class PageRepository2 {
    private PageRepository2() {
    }

    public final arz<awp<PageDetail, Boolean>> uploadSyncData(final SyncData syncData) {
        final arz observable;
        // An empty user id means nobody is logged in; the upload is skipped and reported as done
        // with no page.
        if (azn.a((Object) INSTANCE.getUserId(), (Object) "")) {
            observable = arz.a(new awp(null, true));
            azn.a(observable, "Observable.just(Pair(null, true))");
        } else {
            DrawerApi api = DrawerApi.IMPL.getApi();
            String userId = INSTANCE.getUserId();
            Gson gson = AppComponents.INSTANCE.getGson();
            if (gson == null) {
                azn.a();
            }

            String page = gson.toJson(syncData);
            azn.a(page, "DataLayer.GSON!!.toJson(syncData)");
            // Requests are subscribed on awf.a(); errors turn into Pair(null, false) via
            // SyncSingleFallback.
            observable = api.syncSingleArticle(userId, page).b(awf.a()).a((atb)SyncSingleMapper.INSTANCE).b((atb)SyncSingleFallback.INSTANCE);
            azn.a(observable, "DrawerApi.IMPL.syncSingl…e))\n                    }");
        }

        return observable;
    }

    public final arz<PageDetail> fetchPageDetail(String url) {
        azn.b(url, "url");
        // Newlines become spaces so multi-line text is sent as one line; the sign is built from
        // this same string.
        String singleLineUrl = bbf.a(url, "\n", " ", false, 4, (Object)null);
        String sign = INSTANCE.buildSign(singleLineUrl);
        final PageDetail page = PageDetail.Companion.create();
        final String userId = INSTANCE.getUserId();
        // The explicit false is passed, but mask 16 marks it omitted, so the default true is what
        // gets sent.
        final boolean unsafe = false;
        // Failure still yields a page: the fallback builds a news or note entry from the raw
        // input.
        arz observable = DrawerApi.DrawerApiDefaults.getUrlAnalysis(DrawerApi.IMPL.getApi(), singleLineUrl, page.getId(), userId, sign, unsafe, 16, (Object)null).b(awf.a()).a((atb)(new UrlAnalysisMapper(page, url))).b((atb)(new UrlAnalysisFallback(url, page)));
        azn.a(observable, "DrawerApi.IMPL.getUrlAna\u2026Detail)\n                }");
        return observable;
    }

    private final String buildSign(String url) {
        // Sign is an MD5 of key, user id and the flattened url concatenated in that order; the
        // server must match it exactly.
        return Md5Hasher.instance.hash(SIGN_KEY + this.getUserId() + url);
    }

    public final arz<UpdateInfo> getUpdateInfo() {
        // Mask 1 discards the null, so machine is sent as "Android".
        arz observable = DrawerApi.DrawerApiDefaults.getVersionUpdateInfo(DrawerApi.IMPL.getApi(), (String)null, 1, (Object)null).b(awf.a()).a((atb)UpdateInfoMapper.INSTANCE).b((atb)UpdateInfoFallback.INSTANCE);
        azn.a(observable, "DrawerApi.IMPL.getVersio…())\n                    }");
        return observable;
    }

    private final String getUserId() {
        // A missing stored user yields a blank UserInfo; callers treat an empty object id as
        // logged out.
        return ((UserInfo)Paper.book("default").read("userInfo", new UserInfo(null, null, null, null, null, null, 63, null))).getObjectId();
    }

    public final arz<UserInfo> login(final WechatData wechatData) {
        azn.b(wechatData, "wechatData");
        arz observable = DrawerApi.IMPL.getApi().getUserInfo(wechatData.getOpenID(), wechatData.getNickname(), wechatData.getHeadimageurl()).b(awf.a()).a((atb)(new LoginMapper(wechatData))).b((atb)LoginFallback.INSTANCE);
        azn.a(observable, "DrawerApi.IMPL.getUserIn…Info())\n                }");
        return observable;
    }

    public final arz<ArrayList<SyncData>> getSyncList() {
        String userId = INSTANCE.getUserId();
        // With no recorded sync time, the whole history since 2000-01-01 00:00:00 is asked for.
        String lastSyncDate = (String)Paper.book("default").read("lastSyncDate", "2000-01-01 00:00:00");
        arz observable2;
        if (azn.a((Object) userId, (Object) "")) {
            observable2 = arz.a(new ArrayList());
            azn.a(observable2, "Observable.just(ArrayList<SyncData>())");
        } else {
            DrawerApi api = DrawerApi.IMPL.getApi();
            String userId2 = INSTANCE.getUserId();
            azn.a(lastSyncDate, "lastSyncDate");
            observable2 = api.getSyncList(userId2, lastSyncDate).b(awf.a()).a((atb)SyncListMapper.INSTANCE).b((atb)SyncListFallback.INSTANCE);
            azn.a(observable2, "DrawerApi.IMPL.getSyncLi…())\n                    }");
        }
        return observable2;
    }

    public final arz<Boolean> uploadPageDetail(final PageDetail pageDetail) {
        final arz observable;
        // Logged out gives false without any network call.
        if (azn.a((Object) INSTANCE.getUserId(), (Object) "")) {
            observable = arz.a(false);
            azn.a(observable, "Observable.just(false)");
        } else {
            DrawerApi api = DrawerApi.IMPL.getApi();
            String userId = INSTANCE.getUserId();
            Gson gson = AppComponents.INSTANCE.getGson();
            if (gson == null) {
                azn.a();
            }

            String json = gson.toJson(pageDetail);
            azn.a(json, "DataLayer.GSON!!.toJson(pageDetail)");
            observable = api.syncSingleArticle(userId, json).b(awf.a()).a((atb)SyncStatusMapper.INSTANCE).b((atb)SyncStatusFallback.INSTANCE);
            azn.a(observable, "DrawerApi.IMPL.syncSingl…se)\n                    }");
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
