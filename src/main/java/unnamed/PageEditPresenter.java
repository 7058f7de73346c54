package unnamed;

import android.os.Bundle;

import com.example.drawer.data.DO.PageDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the note named by the PAGE_ID argument into the editor and stores it back. An empty or
 * unknown id gives a fresh note in the PAGE_CHANNEL group, opened for editing.
 */
public final class PageEditPresenter extends MvpFragment<PageDetailContract.View> implements PageDetailContract.Presenter {
	private PageDetail pageDetail;

	@Override
	public void renderView(final PageDetailContract.View view, final Bundle savedInstanceState) {
		// A null view throws at once.
		Intrinsics.checkParameterIsNotNull(view, "view");
		// A recreated editor goes on with the page it had, so a new note isn't stored twice.
		final String pageId = savedInstanceState != null ? savedInstanceState.getString("PAGE_ID", "") : this.getArguments().getString("PAGE_ID", "");
		// The group applies only to a fresh note; an existing page keeps its own.
		final String channel = this.getArguments().getString("PAGE_CHANNEL", "");
		PageRepository.INSTANCE.getPageDetail(pageId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PageDetail>() {
					@Override
					public void accept(PageDetail page) {
						// Stored before the early return, so saving and onSaveInstanceState work
						// after a recreation.
						PageEditPresenter.this.pageDetail = page;
						// The repository answers an unknown id with a new page under a new id.
						boolean fresh = !page.getId().equals(pageId);
						if (fresh) {
							page.setChannel(channel);
						}
						// After a recreation the editor already shows its own text and mode.
						if (savedInstanceState != null) {
							return;
						}
						view.setPageDetail(page);
						if (fresh) {
							view.setEditing(true);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable err) {
						PageEditPresenter.this.onError(err);
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Before the page has loaded no id is kept.
		if (this.pageDetail != null) {
			outState.putString("PAGE_ID", this.pageDetail.getId());
		}
	}

	@Override
	public void savePage(String html, String title) {
		Intrinsics.checkParameterIsNotNull(html, "html");
		Intrinsics.checkParameterIsNotNull(title, "title");
		if (title.isEmpty()) {
			return;
		}
		this.pageDetail.setContent(html);
		this.pageDetail.setTitle(title);
		// The result is ignored; only errors reach onError.
		PageRepository.INSTANCE.savePage(this.pageDetail, false)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean saved) {
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable err) {
						PageEditPresenter.this.onError(err);
					}
				});
	}
}
