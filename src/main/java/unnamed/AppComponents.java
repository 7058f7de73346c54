package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.paperdb.Paper;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class AppComponents {

	public final static AppComponents INSTANCE;
	private static Context appContext;
	private static bds okHttpClient;
	private static bkt galleryRetrofit;
	private static bkt cloudRetrofit;
	private static Gson gson;
	private static DrawerDatabase repository;

	static {
		AppComponents instance = new AppComponents();
		INSTANCE = instance;
	}

	public final bkt getCloudRetrofit() {
		return cloudRetrofit;
	}

	public final Gson getGson() {
		return gson;
	}

	public final DrawerDatabase getRepository() {
		return repository;
	}

	/**
	 * Must run before the getters are used; until then they return null.
	 */
	public final void init(Context context) {
		azn.b(context, "context");
		// Keeps the application context so no activity is held by these static fields.
		appContext = context.getApplicationContext();
		// The HTTP response cache is capped at 10 MB, 10 * 1024 * 1024 = 10485760 bytes, in a
		// subdirectory of the cache dir.
		File cacheDir = new File(context.getCacheDir(), "okhttp"); // 10 MB
		okHttpClient = new bds.a()
				.a(new bcx(cacheDir, 10 * 1024 * 1024))
				.a(10, TimeUnit.SECONDS)
				.b(30, TimeUnit.SECONDS)
				.c(10, TimeUnit.SECONDS)
				.a();

		// Lenient parsing, with dates read and written through DateJsonAdapter's fixed pattern.
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, DateJsonAdapter.INSTANCE)
				.setLenient()
				.create();
		// Both Retrofit instances share one client, and so one cache and one set of timeouts.
		galleryRetrofit = new bkt.a()
				.a("http://gank.io/api/data/%E7%A6%8F%E5%88%A9/")
				.a(ble.a(gson))
				.a(bld.a())
				.a(okHttpClient)
				.a();
		cloudRetrofit = new bkt.a()
				.a("http://cloud.bmob.cn/YOUR_BMOB_APP_KEY/")
				.a(ble.a(gson))
				.a(bld.a())
				.a(okHttpClient)
				.a();
		DrawerDatabase.Companion databaseCompanion = DrawerDatabase.Companion;
		Context applicationContext = context.getApplicationContext();
		azn.a(applicationContext, "context.applicationContext");
		repository = databaseCompanion.getInstance(applicationContext);
		Paper.init(context);
	}

	private AppComponents() {
	}

}
