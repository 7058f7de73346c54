/*
 * Pairs the article screen's presenter, which gets PageView's open and error actions, with a view
 * that receives a loaded PageDetail. The ArticlePresenterDefaults helpers null-check their string
 * or throwable arguments, cast the presenter to PageView and hand the call on to
 * PageView.PageViewDefaults.
 */
package unnamed;

import android.content.Context;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.screen.article.ArticleActivity;
import com.example.drawer.screen.word.WordActivity;

import kotlin.jvm.internal.Intrinsics;

public interface ArticleContract {
	interface ArticlePresenter extends PageView {
		final class ArticlePresenterDefaults {
			@Route(target = ArticleActivity.class)
			public static void openArticle(ArticlePresenter presenter, @Extra(key = "PAGE_ID")  Context ctx,
			                               String pageId) {
				Intrinsics.checkParameterIsNotNull(pageId, "pageId");
				PageView.PageViewDefaults.openArticle((PageView) presenter, ctx, pageId);
			}

			@Route(target = WordActivity.class)
			public static void openWord(ArticlePresenter presenter, @Extra(key = "PAGE_ID")  Context ctx,
			                            @Extra(key = "PAGE_CHANNEL") String pageId, String channel) {
				Intrinsics.checkParameterIsNotNull(pageId, "pageId");
				Intrinsics.checkParameterIsNotNull(channel, "channel");
				PageView.PageViewDefaults.openWord((PageView) presenter, ctx, pageId, channel);
			}

			/**
			 * Lets an implementing class reuse PageView's default error handling;
			 * ArticleFragment.onError routes here.
			 */
			public static void onError(ArticlePresenter presenter, Throwable err) {
				Intrinsics.checkParameterIsNotNull(err, "err");
				PageView.PageViewDefaults.onError((PageView) presenter, err);
			}
		}
	}

	interface ArticleView extends MessageView {
		void showPageDetail(PageDetail detail);
	}
}
