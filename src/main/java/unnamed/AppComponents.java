/*
 * Creates the app's process-wide networking, JSON, storage and database objects and keeps them in
 * static fields. init(context) must run before anything else here, because until then every getter
 * returns null. It builds one OkHttpClient and one lenient Gson, which both Retrofit instances
 * share. It then fetches the DrawerDatabase instance and starts Paper. Calling init again rebuilds
 * every object, but code that already holds an old instance keeps it.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.paperdb.Paper;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * All state is static, so INSTANCE and the private constructor only give Java callers a single
 * object to call through.
 */
public final class AppComponents {

	public final static AppComponents INSTANCE;
	private static Context appContext;
	private static OkHttpClient okHttpClient;
	private static Retrofit galleryRetrofit;
	private static Retrofit cloudRetrofit;
	private static Gson gson;
	/**
	 * The field is public and non-final, so code can read or replace it without going through init
	 * or getRepository.
	 */
	public static DrawerDatabase repository;

	static {
		INSTANCE = new AppComponents();
	}

	public final Retrofit getCloudRetrofit() {
		return cloudRetrofit;
	}

	public final Gson getGson() {
		return gson;
	}

	public final DrawerDatabase getRepository() {
		return repository;
	}

	public final void init(Context context) {
		// A null context is rejected here, before any static field is overwritten.
		Intrinsics.checkParameterIsNotNull(context, "context");
		// The application context is stored instead of the context that was passed in, so the
		// static field cannot keep an Activity alive.
		appContext = context.getApplicationContext();
		File cacheDir = new File(context.getCacheDir(), "okhttp"); // 10 MB
		okHttpClient = new OkHttpClient.Builder()
				.cache(new Cache(cacheDir, 10 * 1024 * 1024))
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.build();

		// Every Date goes through DateJsonAdapter. setLenient lets the reader accept JSON that
		// strict parsing would reject.
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, DateJsonAdapter.INSTANCE)
				.setLenient()
				.create();
		// Retrofit rejects a base URL that does not end in "/", and the same applies to a value
		// taken from the system property below.
		galleryRetrofit = new Retrofit.Builder()
				.baseUrl("http://gank.io/api/data/%E7%A6%8F%E5%88%A9/")
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(okHttpClient)
				.build();
		// The cloud address can be replaced with the "drawer.cloud.url" system property.
		cloudRetrofit = new Retrofit.Builder()
				.baseUrl(System.getProperty("drawer.cloud.url", "http://cloud.bmob.cn/YOUR_BMOB_APP_KEY/"))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(okHttpClient)
				.build();
		repository = DrawerDatabase.Companion.getInstance(context.getApplicationContext());
		// Paper is started last, so the network and database objects already exist when it is set
		// up.
		Paper.init(context);
	}

	private AppComponents() {
	}

}
