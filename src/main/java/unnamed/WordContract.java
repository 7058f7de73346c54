/*
 * Defines the word screen's view and presenter. WordView lists what the presenter can ask the
 * screen to do, and its default showMessage goes through WordViewDefaults to MessageView's
 * default. WordPresenter covers group editing, batch page actions, voice notes, revoke and
 * filtering. Its default methods route the open, error and no-argument revoke calls through
 * WordPresenterDefaults, which delegates to PageView.PageViewDefaults or to the one-argument
 * revoke method.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.UserInfo;
import com.example.drawer.screen.article.ArticleActivity;
import com.example.drawer.screen.word.WordActivity;

import kotlin.jvm.internal.Intrinsics;

public interface WordContract {

	interface WordView extends MessageView {

		void showGroupAddIcon();

		void scrollContentToPosition(int position);

		void showRevokeForPosition(int position);

		void hideRevokeButton();

		void editGroupName(int position);

		void showUserInfo(UserInfo userInfo);

		void openNote(String pageId);

		void showGroupDialog();

		void openGroupChooser();

		void setContentAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);

		void raiseFabAtListEnd();

		void closeGroupChooser();

		void showChannelAddIcon();

		void raiseFab();

		void showGroupTitle(String name);

		void setGroupAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);

		void setGroupChooserAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);

		void scrollToPosition(int state);

		default void showMessage(String msg) {
			WordViewDefaults.showMessage(this, msg);
		}

		final class WordViewDefaults {

			public static void showMessage(WordView view, String msg) {
				Intrinsics.checkParameterIsNotNull(msg, "msg");
				MessageView.MessageViewDefaults.showMessage((MessageView) view, msg);
			}

		}
	}

	interface WordPresenter extends PageView {

		boolean addGroup(String name);

		void moveGroup(int from, int to);

		void addGroupRow();

		void deleteGroup(int index);

		void finishVoiceNote(boolean save);

		void appendVoiceText(String text);

		final class WordPresenterDefaults {

			// вызов onPageRevokeClick с аргументом по умолчанию
			public static void onPageRevokeClick(WordPresenter presenter, boolean value, int mask, Object object) {
				// A non-null last argument marks a super call, which this form cannot serve, so it
				// throws; the no-argument onPageRevokeClick passes null.
				if (object != null) {
					throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onPageRevokeClick");
				} else {
					// Bit 0 of mask set means restore was omitted, so false replaces the passed
					// value: mask 1 with value true still calls onPageRevokeClick(false).
					if((mask & 1) != 0) {
						value = false;
					}
					presenter.onPageRevokeClick(value);
				}
			}

			@Route(target = WordActivity.class)
			public static void openWord(WordPresenter presenter, Context ctx,
			                            @Extra(key = "PAGE_ID") String pageId, @Extra(key = "PAGE_CHANNEL") String channel) {
				Intrinsics.checkParameterIsNotNull(pageId, "pageId");
				Intrinsics.checkParameterIsNotNull(channel, "channel");
				PageView.PageViewDefaults.openWord(presenter, ctx, pageId, channel);
			}

			@Route(target = ArticleActivity.class)
			public static void openArticle(WordPresenter presenter, Context ctx,
			                               @Extra(key = "PAGE_ID") String pageId) {
				Intrinsics.checkParameterIsNotNull(pageId, "pageId");
				PageView.PageViewDefaults.openArticle(presenter, ctx, pageId);
			}

			public static void onError(WordPresenter presenter, Throwable err) {
				Intrinsics.checkParameterIsNotNull(err, "err");
				PageView.PageViewDefaults.onError(presenter, err);
			}
		}

		void deleteCheckedPages();

		void leaveBatchMode();

		void moveCheckedPages();

		void saveGroupOrder();

		void startVoiceNote();

		void onPageRevokeClick(boolean restore);

		/**
		 * Calls the one-argument version with restore false, using mask 1 and a null marker.
		 */
		default void onPageRevokeClick() {
			WordPresenterDefaults.onPageRevokeClick(this, false, 1, null);
		}

		/**
		 * This and the next two defaults let an implementing class inherit the open and error
		 * behaviour; each forwards to the matching WordPresenterDefaults helper, which null-checks
		 * its non-context arguments first.
		 */
		default void openWord(Context ctx, String pageId, String channel) {
			WordPresenterDefaults.openWord(this, ctx, pageId, channel);
		}

		default void openArticle(Context ctx, String pageId) {
			WordPresenterDefaults.openArticle(this, ctx, pageId);
		}

		default void onError(Throwable err) {
			WordPresenterDefaults.onError(this, err);
		}

		void openNewNote();

		void filterPages(String filter);

		void showPageDetail(PageDetail detail);
	}
}
