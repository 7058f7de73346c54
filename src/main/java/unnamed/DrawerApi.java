package unnamed;

import com.example.drawer.data.DO.SyncListResponse;
import com.example.drawer.data.DO.SyncSingleResponse;
import com.example.drawer.data.DO.UpdateInfoResponse;
import com.example.drawer.data.DO.UrlAnalysisResponse;
import com.example.drawer.data.DO.UserInfoResponse;

/**
 * Remote endpoints of the cloud service; every call is a form-field request whose reply is wrapped
 * in an arz stream.
 */
public interface DrawerApi {
    @bll
    @blv(a = "userarticle_synlist")
    public arz<SyncListResponse> getSyncList(@blj(a = "userID") String userID, @blj(a = "time") String time);

    @bll
    @blv(a = "userarticle_singlesyn")
    public arz<SyncSingleResponse> syncSingleArticle(@blj(a = "userID") String userID, @blj(a = "article") String article);

    @bll
    @blv(a = "url_analysis")
    public arz<UrlAnalysisResponse> getUrlAnalysis(@blj(a = "url") String url, @blj(a = "id") String id, @blj(a = "userID") String userID, @blj(a = "token") String token, @blj(a = "unsave") boolean unsafe);

    @bll
    @blv(a = "login")
    public arz<UserInfoResponse> getUserInfo(@blj(a = "wxID") String wxID, @blj(a = "nickname") String nickname, @blj(a = "Headimageurl") String headImageUrl);

    @bll
    @blv(a = "version_update")
    public arz<UpdateInfoResponse> getVersionUpdateInfo(@blj(a = "machine") String machine);

    /**
     * Static helpers that fill in default arguments: a set bit in mask means the caller omitted
     * that argument.
     */
    final public static class DrawerApiDefaults {

        @bll
        @blv(a = "url_analysis")
        public static /* synthetic */ arz getUrlAnalysis(DrawerApi _this, String url, String id, String userID, String token, boolean unsafe, int mask, Object obj) {
            // A non-null obj would mean a super call, which these helpers never handle.
            if (obj != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUrlAnalysis");
            // Bit 16 is the fifth argument, so unsafe defaults to true when that bit is set.
            if ((mask & 16) != 0) unsafe = true;
            return _this.getUrlAnalysis(url, id, userID, token, unsafe);
        }

        @bll
        @blv(a = "version_update")
        public static /* synthetic */ arz getVersionUpdateInfo(DrawerApi _this, String machine, int mask, Object obj) {
            if (obj != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVersionUpdateInfo");
            // Bit 1 is the first argument, so machine defaults to "Android" when omitted.
            if ((mask & 1) != 0) machine = "Android";
            return _this.getVersionUpdateInfo(machine);
        }
    }

    /**
     * Holds the single DrawerApi built once from the cloud Retrofit instance when IMPL is created.
     */
    static final class DrawerApiHolder {
        private static DrawerApi instance = null;

        private DrawerApiHolder() {
            // Runs once from IMPL's initializer, so AppComponents must already supply
            // getCloudRetrofit at first use of DrawerApi.
            DrawerApiHolder.instance = AppComponents.INSTANCE.getCloudRetrofit().a(DrawerApi.class);
        }

        public final DrawerApi getApi() {
            return DrawerApiHolder.instance;
        }
    }
    static final DrawerApiHolder IMPL = new DrawerApiHolder();
}
