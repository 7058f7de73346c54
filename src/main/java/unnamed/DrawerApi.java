/*
 * Retrofit interface for the cloud service, plus a holder that builds its one implementation from
 * the cloud Retrofit instance in AppComponents. Each method posts form-encoded fields to a
 * relative endpoint path and returns the parsed reply as an RxJava Observable. PageRepository2
 * reaches it through DrawerApi.IMPL.getApi().
 */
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

    static final class DrawerApiHolder {
        private static DrawerApi instance = null;

        /**
         * The implementation is created in this constructor, and IMPL below runs it when the
         * interface's static fields are first initialised. AppComponents must already hold a cloud
         * Retrofit at that moment.
         */
        private DrawerApiHolder() {
            DrawerApiHolder.instance = AppComponents.INSTANCE.getCloudRetrofit().create(DrawerApi.class);
        }

        public final DrawerApi getApi() {
            return DrawerApiHolder.instance;
        }
    }
    static final DrawerApiHolder IMPL = new DrawerApiHolder();
}
