/*
 * Singleton gateway to the cloud API for pages, sync, login and update checks. Each public method
 * builds a request through DrawerApi, subscribes it on the io scheduler and maps the reply with a
 * mapper class. Errors from the request or the mapping are replaced by a fallback value. The user
 * id comes from the UserInfo stored under "userInfo" in the default Paper book. When that id is
 * empty, the sync methods skip the network and return a fixed value.
 */
package unnamed;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.SyncData;
import com.example.drawer.data.DO.UpdateInfo;
import com.example.drawer.data.DO.UserInfo;
import com.example.drawer.data.DO.WechatData;
import com.google.gson.Gson;

import io.paperdb.Paper;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class PageRepository2 {
    private PageRepository2() {
    }

    public final Observable<Pair<PageDetail, Boolean>> uploadSyncData(final SyncData syncData) {
        final Observable observable;
        // With no user id the result is Pair(null, true) and no request is made. This is the same
        // shape SyncSingleMapper returns for a page it does not save.
        if (Intrinsics.areEqual(INSTANCE.getUserId(), "")) {
            observable = Observable.just(new Pair(null, true));
        } else {
            DrawerApi api = DrawerApi.IMPL.getApi();
            String userId = INSTANCE.getUserId();
            Gson gson = AppComponents.INSTANCE.getGson();
            if (gson == null) {
                Intrinsics.throwNpe();
            }

            // The whole SyncData object is serialised to JSON and sent as the article field.
            String page = gson.toJson(syncData);
            // Requests are subscribed on Schedulers.io(); errors turn into Pair(null, false) via
            // SyncSingleFallback.
            observable = api.syncSingleArticle(userId, page).subscribeOn(Schedulers.io()).map(SyncSingleMapper.INSTANCE).onErrorResumeNext(SyncSingleFallback.INSTANCE);
        }

        return observable;
    }

    public final Observable<PageDetail> fetchPageDetail(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // Newlines become spaces only for the request and the signature; the mapper and the
        // fallback receive the original url text.
        String singleLineUrl = StringsKt.replace(url, "\n", " ", false);
        String sign = INSTANCE.buildSign(singleLineUrl);
        // The page is created first so that its id can be sent with the request. The mapper or the
        // fallback then fills in this same object and emits it.
        final PageDetail page = PageDetail.Companion.create();
        final String userId = INSTANCE.getUserId();
        Observable observable = DrawerApi.IMPL.getApi().getUrlAnalysis(singleLineUrl, page.getId(), userId, sign, true).subscribeOn(Schedulers.io()).map(new UrlAnalysisMapper(page, url)).onErrorResumeNext(new UrlAnalysisFallback(url, page));
        return observable;
    }

    /**
     * The token is the MD5 of three strings joined in this order: SIGN_KEY, the current user id,
     * then the url.
     */
    private final String buildSign(String url) {
        return Md5Hasher.INSTANCE.hash(SIGN_KEY + this.getUserId() + url);
    }

    public final Observable<UpdateInfo> getUpdateInfo() {
        Observable observable = DrawerApi.IMPL.getApi().getVersionUpdateInfo("Android").subscribeOn(Schedulers.io()).map(UpdateInfoMapper.INSTANCE).onErrorResumeNext(UpdateInfoFallback.INSTANCE);
        return observable;
    }

    private final String getUserId() {
        // Read afresh on every call, so user info stored by a login applies to the next request.
        return Paper.book("default").read("userInfo", new UserInfo()).getObjectId();
    }

    public final Observable<UserInfo> login(final WechatData wechatData) {
        Intrinsics.checkParameterIsNotNull(wechatData, "wechatData");
        Observable observable = DrawerApi.IMPL.getApi().getUserInfo(wechatData.getOpenID(), wechatData.getNickname(), wechatData.getHeadimageurl()).subscribeOn(Schedulers.io()).map(new LoginMapper(wechatData)).onErrorResumeNext(LoginFallback.INSTANCE);
        return observable;
    }

    public final Observable<ArrayList<SyncData>> getSyncList() {
        String userId = INSTANCE.getUserId();
        // The server is asked for changes since the stored lastSyncDate. When no date is stored,
        // the fixed early default is sent instead.
        String lastSyncDate = Paper.book("default").read("lastSyncDate", "2000-01-01 00:00:00");
        Observable observable;
        if (Intrinsics.areEqual(userId, "")) {
            observable = Observable.just(new ArrayList());
        } else {
            DrawerApi api = DrawerApi.IMPL.getApi();
            Intrinsics.checkExpressionValueIsNotNull(lastSyncDate, "lastSyncDate");
            observable = api.getSyncList(userId, lastSyncDate).subscribeOn(Schedulers.io()).map(SyncListMapper.INSTANCE).onErrorResumeNext(SyncListFallback.INSTANCE);
        }
        return observable;
    }

    public final Observable<Boolean> uploadPageDetail(final PageDetail pageDetail) {
        final Observable observable;
        // Without a user id this emits false and sends nothing. SyncStatusMapper gives true only
        // for status 0.
        if (Intrinsics.areEqual(INSTANCE.getUserId(), "")) {
            observable = Observable.just(false);
        } else {
            DrawerApi api = DrawerApi.IMPL.getApi();
            String userId = INSTANCE.getUserId();
            Gson gson = AppComponents.INSTANCE.getGson();
            if (gson == null) {
                Intrinsics.throwNpe();
            }

            String json = gson.toJson(pageDetail);
            observable = api.syncSingleArticle(userId, json).subscribeOn(Schedulers.io()).map(SyncStatusMapper.INSTANCE).onErrorResumeNext(SyncStatusFallback.INSTANCE);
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
