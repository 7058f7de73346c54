/*
 * Combines ContextProvider with ActivityRouter so a page can report errors and open the article
 * and word screens. Each default method forwards to a static helper in PageViewDefaults. The
 * helpers check their arguments, then pass them unchanged to
 * ActivityRouter.ActivityRouterDefaults. The @Route and @Extra annotations pair each helper with
 * its target activity class and its extra keys.
 */
package unnamed;

import android.content.Context;

import com.example.drawer.screen.article.ArticleActivity;
import com.example.drawer.screen.word.WordActivity;

import org.jetbrains.anko.ToastsKt;

import kotlin.jvm.internal.Intrinsics;

public interface PageView extends ContextProvider, ActivityRouter {

	@Override
	default void openArticle(Context ctx, String pageId) {
		PageViewDefaults.openArticle(this, ctx, pageId);
	}

	@Override
	default void openWord(Context ctx, String pageId, String channel) {
		PageViewDefaults.openWord(this, ctx, pageId, channel);
	}

	default void onError(Throwable err) {
		PageViewDefaults.onError(this, err);
	}

	public final class PageViewDefaults {

		public static void onError(PageView pageView, Throwable e) {
			// The check uses the label "err", not the parameter name. A null throwable is rejected
			// before anything is shown.
			Intrinsics.checkParameterIsNotNull(e, "err");
			Context context = pageView.getContext();
			if (context != null) {
				CharSequence message = (CharSequence) e.getMessage();
				// A throwable with no message, such as a bare NullPointerException, shows "Unknown
				// Error". With no context, nothing is shown at all.
				if (message == null) {
					message = (CharSequence) "Unknown Error";
				}

				ToastsKt.toast(context, message);
			}

		}


		@Route(target = ArticleActivity.class)
		public static void openArticle(PageView pageView, Context context, @Extra(key = "PAGE_ID") String pageId) {
			// A null pageId fails here, before the router is reached. ctx is not checked.
			Intrinsics.checkParameterIsNotNull(pageId, "pageId");
			ActivityRouter.ActivityRouterDefaults.openArticle(pageView, context, pageId);
		}

		@Route(target = WordActivity.class)
		public static void openWord(PageView pageView, Context context, @Extra(key = "PAGE_ID") String pageId, @Extra(key = "PAGE_CHANNEL") String channel) {
			Intrinsics.checkParameterIsNotNull(pageId, "pageId");
			// Both pageId and channel must be non-null. Each is checked in argument order, so a
			// null pageId is reported first.
			Intrinsics.checkParameterIsNotNull(channel, "channel");
			ActivityRouter.ActivityRouterDefaults.openWord(pageView, context, pageId, channel);
		}

	}


}
