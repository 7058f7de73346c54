package unnamed;

import android.content.Context;

import com.example.drawer.screen.article.ArticleActivity;
import com.example.drawer.screen.word.WordActivity;

public interface PageView extends ContextProvider, ActivityRouter {

	public final class PageViewDefaults {

		/**
		 * Shows the error message as a toast, or "Unknown Error" when the message is null; nothing
		 * is shown without a context.
		 */
		public static void showError(PageView $this, Throwable e) {
			azn.b(e, "err");
			Context it = $this.getContext();
			if (it != null) {
				CharSequence message = (CharSequence) e.getMessage();
				if (message == null) {
					message = (CharSequence) "Unknown Error";
				}

				ToastUtils.show(it, message);
			}

		}


		@or(a = ArticleActivity.class)
		public static void openArticle(PageView $this, @ol(a = "PAGE_ID") Context context, String pageId) {
			azn.b(pageId, "pageId");
			ActivityRouter.ActivityRouterDefaults.openArticle((ActivityRouter) $this, context, pageId);
		}

		@or(a = WordActivity.class)
		public static void openWord(PageView $this, @ol(a = "PAGE_ID") Context context, @ol(a = "PAGE_CHANNEL") String pageId, String channel) {
			azn.b(pageId, "pageId");
			azn.b(channel, "channel");
			ActivityRouter.ActivityRouterDefaults.openWord((ActivityRouter) $this, context, pageId, channel);
		}

	}


}
