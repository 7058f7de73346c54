/*
 * Declares navigation calls that open the article and word screens: @Route names the target
 * activity, and @Extra names the key each argument travels under. The Companion builds one shared
 * implementation with Router.Builder().build().create(ActivityRouter.class) when the interface's
 * Companion field is initialised. The ActivityRouterDefaults helpers null-check their string
 * arguments and forward to that shared implementation.
 */
package unnamed;

import android.content.Context;

import com.example.drawer.screen.article.ArticleActivity;
import com.example.drawer.screen.word.WordActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface ActivityRouter {

	@Route(target = ArticleActivity.class)
	void openArticle(Context ctx, @Extra(key = "PAGE_ID") String pageId);

	@Route(target = WordActivity.class)
	void openWord(Context ctx, @Extra(key = "PAGE_ID") String pageId, @Extra(key = "PAGE_CHANNEL") String channel);

	final class ActivityRouterDefaults {

		@Route(target = WordActivity.class)
		public static void openWord(ActivityRouter router, Context ctx,
		                            @Extra(key = "PAGE_ID") String pageId, @Extra(key = "PAGE_CHANNEL") String channel) {
			// A null pageId or channel throws before the router is reached; ctx is not checked.
			Intrinsics.checkParameterIsNotNull(pageId, "pageId");
			Intrinsics.checkParameterIsNotNull(channel, "channel");
			// The router argument is ignored, and the call always goes to the shared
			// implementation held by Companion.
			ActivityRouter.Companion.getService().openWord(ctx, pageId, channel);
		}

		@Route(target = ArticleActivity.class)
		public static void openArticle(ActivityRouter router, Context ctx, @Extra(key = "PAGE_ID") String pageId) {
			Intrinsics.checkParameterIsNotNull(pageId, "pageId");
			ActivityRouter.Companion.getService().openArticle(ctx, pageId);
		}

	}

	final class Companion {
		/**
		 * Set by the Companion constructor, which runs once when the interface's Companion field
		 * is initialised.
		 */
		private static ActivityRouter service = null;

		public final ActivityRouter getService() {
			return service;
		}

		private Companion() {
			service = new Router.Builder()
					.build()
					.create(ActivityRouter.class);
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	Companion Companion = new Companion((DefaultConstructorMarker) null);
}
