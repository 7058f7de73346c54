/*
 * Pairs the reader screen's presenter, which gets PageView's open actions, with a view that adds
 * nothing beyond MessageView. The ReaderPresenterDefaults helpers null-check their string
 * arguments and pass the call, with the presenter, to PageView.PageViewDefaults.
 */
package unnamed;

import android.content.Context;

import com.example.drawer.screen.article.ArticleActivity;
import com.example.drawer.screen.word.WordActivity;

import kotlin.jvm.internal.Intrinsics;

public interface ReaderContract {

	interface ReaderPresenter extends PageView {

		final class ReaderPresenterDefaults {

			@Route(target = ArticleActivity.class)
			public static void openArticle(ReaderPresenter presenter, @Extra(key = "PAGE_ID") Context ctx, String pageId) {
				Intrinsics.checkParameterIsNotNull(pageId, "pageId");
				PageView.PageViewDefaults.openArticle(presenter, ctx, pageId);
			}

			@Route(target = WordActivity.class)
			public static void openWord(ReaderPresenter presenter, @Extra(key = "PAGE_ID") Context ctx,
			                            @Extra(key = "PAGE_CHANNEL") String pageId, String channel) {
				Intrinsics.checkParameterIsNotNull(pageId, "pageId");
				Intrinsics.checkParameterIsNotNull(channel, "channel");
				PageView.PageViewDefaults.openWord(presenter, ctx, pageId, channel);
			}
		}
	}

	/**
	 * Empty, so a reader view needs only what MessageView requires.
	 */
	interface ReaderView extends MessageView {

	}

}
