package unnamed;

import com.example.drawer.data.DO.SyncListResponse;
import com.example.drawer.data.DO.SyncSingleResponse;
import com.example.drawer.data.DO.UpdateInfoResponse;
import com.example.drawer.data.DO.UrlAnalysisResponse;
import com.example.drawer.data.DO.UserInfoResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Remote endpoints of the cloud service; every call is a form-field request whose reply is wrapped
 * in an Observable stream.
 */
public interface DrawerApi {
    @FormUrlEncoded
    @POST("userarticle_synlist")
    public Observable<SyncListResponse> getSyncList(@Field("userID") String userID, @Field("time") String time);

    @FormUrlEncoded
    @POST("userarticle_singlesyn")
    public Observable<SyncSingleResponse> syncSingleArticle(@Field("userID") String userID, @Field("article") String article);

    @FormUrlEncoded
    @POST("url_analysis")
    public Observable<UrlAnalysisResponse> getUrlAnalysis(@Field("url") String url, @Field("id") String id, @Field("userID") String userID, @Field("token") String token, @Field("unsave") boolean unsafe);

    @FormUrlEncoded
    @POST("login")
    public Observable<UserInfoResponse> getUserInfo(@Field("wxID") String wxID, @Field("nickname") String nickname, @Field("Headimageurl") String headImageUrl);

    @FormUrlEncoded
    @POST("version_update")
    public Observable<UpdateInfoResponse> getVersionUpdateInfo(@Field("machine") String machine);

    /**
     * Static helpers that fill in default arguments: a set bit in mask means the caller omitted
     * that argument.
     */
    final public static class DrawerApiDefaults {

        @FormUrlEncoded
        @POST("url_analysis")
        public static /* synthetic */ Observable getUrlAnalysis(DrawerApi _this, String url, String id, String userID, String token, boolean unsafe, int mask, Object obj) {
            // A non-null obj would mean a super call, which these helpers never handle.
            if (obj != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUrlAnalysis");
            // Bit 16 is the fifth argument, so unsafe defaults to true when that bit is set.
            if ((mask & 16) != 0) unsafe = true;
            return _this.getUrlAnalysis(url, id, userID, token, unsafe);
        }

        @FormUrlEncoded
        @POST("version_update")
        public static /* synthetic */ Observable getVersionUpdateInfo(DrawerApi _this, String machine, int mask, Object obj) {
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
            DrawerApiHolder.instance = AppComponents.INSTANCE.getCloudRetrofit().create(DrawerApi.class);
        }

        public final DrawerApi getApi() {
            return DrawerApiHolder.instance;
        }
    }
    static final DrawerApiHolder IMPL = new DrawerApiHolder();
}
