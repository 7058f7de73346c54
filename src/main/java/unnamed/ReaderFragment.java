/*
 * Fragment that serves as the reader presenter. Its open calls forward to ReaderPresenterDefaults,
 * and renderView only rejects a null view. When the view is destroyed it clears its view cache
 * after the superclass has run.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.example.drawer.screen.article.ArticleActivity;
import com.example.drawer.screen.word.WordActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReaderFragment extends MvpFragment<ReaderContract.ReaderView> implements ReaderContract.ReaderPresenter {
	private HashMap viewCache;

	@Override
	@Route(target = ArticleActivity.class)
	public void openArticle(Context ctx,
	                        @Extra(key = "PAGE_ID") String pageId) {
		ReaderContract.ReaderPresenter.ReaderPresenterDefaults.openArticle(this, ctx, pageId);
	}

	@Override
	@Route(target = WordActivity.class)
	public void openWord(Context ctx,
	                     @Extra(key = "PAGE_ID") String pageId, @Extra(key = "PAGE_CHANNEL") String channel) {
		ReaderContract.ReaderPresenter.ReaderPresenterDefaults.openWord(this, ctx, pageId, channel);
	}

	/**
	 * Throws for a null view and otherwise leaves the view as it is; the bundle is not read.
	 */
	@Override
	public void renderView(ReaderContract.ReaderView view, Bundle bundle) {
		Intrinsics.checkParameterIsNotNull(view, "view");
	}

	@Override
	public void clearViewCache() {
		if(this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public void onDestroyView() {
		// Superclass teardown runs first and the cache is emptied after it; the null check in
		// clearViewCache covers a cache that was never created.
		super.onDestroyView();
		this.clearViewCache();
	}

	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
