/*
 * Fragment that acts as the article presenter: on render it reads the page id from its arguments,
 * loads that page's detail from PageRepository, stores it in pageDetail and shows it on the view.
 * Loading and storing run on an io scheduler, the hand-off to the view runs on the Android main
 * thread, and the subscription is bound to the fragment's lifecycle. Failures pass through
 * ErrorConsumer to onError, which defers to ArticlePresenterDefaults, as the open calls do.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.screen.article.ArticleActivity;
import com.example.drawer.screen.word.WordActivity;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ArticleFragment extends MvpFragment<ArticleContract.ArticleView> implements ArticleContract.ArticlePresenter {
	private HashMap viewCache;
	/**
	 * Null until a load completes; read it through getPageDetail, which throws instead of
	 * returning null.
	 */
	public PageDetail pageDetail;

	@Override
	@Route(target = ArticleActivity.class)
	public void openArticle(Context ctx,
	                        @Extra(key = "PAGE_ID") String pageId) {
		ArticleContract.ArticlePresenter.ArticlePresenterDefaults.openArticle(this, ctx, pageId);
	}

	@Override
	@Route(target = WordActivity.class)
	public void openWord(Context ctx,
	                     @Extra(key = "PAGE_ID") String pageId, @Extra(key = "PAGE_CHANNEL") String channel) {
		ArticleContract.ArticlePresenter.ArticlePresenterDefaults.openWord(this, ctx, pageId, channel);
	}

	@Override
	public void onError(Throwable err) {
		ArticleContract.ArticlePresenter.ArticlePresenterDefaults.onError(this, err);
	}

	public final void setPageDetail(PageDetail pageDetail) {
		Intrinsics.checkParameterIsNotNull(pageDetail, "<set-?>");
		this.pageDetail = pageDetail;
	}

	/**
	 * Throws an uninitialized-property exception when no detail has been stored yet, for example
	 * if called before renderView's load emits.
	 */
	public final PageDetail getPageDetail() {
		PageDetail detail = this.pageDetail;
		if(detail == null) {
			Intrinsics.throwUninitializedPropertyAccessException("pageDetail");
		}
		return detail;
	}

	@Override
	public void renderView(ArticleContract.ArticleView view, Bundle bundle) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		// Needs arguments that hold PAGE_ID: null arguments fail on this call, and a missing key
		// yields null, which the check below rejects.
		String pageId = this.getArguments().getString("PAGE_ID");
		PageRepository repository = PageRepository.INSTANCE;
		Intrinsics.checkExpressionValueIsNotNull(pageId, "id");

		// ссылка на onError для обработчика ошибок
		final class OnErrorReference extends FunctionReference implements Function1 {
			/**
			 * Binds this fragment as the receiver with arity 1; invoke casts the receiver back to
			 * ArticleFragment and calls its onError.
			 */
			OnErrorReference(ArticleFragment fragment) {
				super(1, fragment);
			}

			@Override
			public Object invoke(Object o) {
				invoke((Throwable) o);
				return Unit.INSTANCE;
			}

			public final void invoke(Throwable p1) {
				Intrinsics.checkParameterIsNotNull(p1, "p1");
				((ArticleFragment) receiver).onError(p1);
			}

			@Override
			public final KDeclarationContainer getOwner() {
				return Reflection.getOrCreateKotlinClass(ArticleFragment.class);
			}

			@Override
			public final String getName() {
				return "onError";
			}

			@Override
			public final String getSignature() {
				return "onError(Ljava/lang/Throwable;)V";
			}
		}

		// Loading and storing both stay off the main thread; only the showPageDetail call moves to
		// the main thread.
		repository.getPageDetail(pageId)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.map(new Function() {
					@Override public Object apply(Object o) {
						// Stores the detail as a side effect and emits Unit, so the subscriber
						// reads the detail back from the field rather than from the stream item.
						onPageDetail((PageDetail) o);
						return Unit.INSTANCE;
					}

					public final void onPageDetail(PageDetail it) {
						ArticleFragment.this.setPageDetail(it);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				// Ends with the fragment, so a closed screen is not handed the page.
				.compose(this.bindToLifecycle())
				.subscribe(new Consumer<Unit>() {
					@Override public final void accept(Unit unit) {
						view.showPageDetail(ArticleFragment.this.getPageDetail());
					}
				}, (Consumer)(new ErrorConsumer(new OnErrorReference(this))));

	}

	@Override
	public void clearViewCache() {
		if(this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the cache after the superclass has torn down the view, so nothing cached carries
		// over to a later view.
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
