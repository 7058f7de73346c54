/*
 * Robolectric tests for the main screen: the page list and its order, the group drawer, search,
 * pinning, swipe and batch actions, the group chooser and the checks on group names. Each test
 * seeds pages and groups through the repositories and waits on blockingFirst. It then builds
 * MainActivity and drives the rows through helpers that force a measure and layout, so that view
 * holders exist. await polls while the main looper runs until background results show. Before each
 * test the database singleton is reset, AppComponents is re-initialised and binding to SyncService
 * is wired to an in-process instance. Results are read back from the repositories, so the tests
 * check what was stored and not only what is shown.
 */
package com.example.drawer.screen.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.drawer.CloudStandIn;
import com.example.drawer.R;
import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.PageIndex;
import com.example.drawer.screen.article.ArticleActivity;
import com.example.drawer.screen.word.WordActivity;
import com.example.drawer.service.SyncService;
import com.example.drawer.view.main.GroupMenuButton;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.AppComponents;
import unnamed.DrawerDatabase;
import unnamed.GroupRepository;
import unnamed.PageRepository;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set by open(); the three lists are the page list, the group drawer and the group chooser.
     */
    private MainActivity activity;
    private RecyclerView pages;
    private RecyclerView groups;
    private RecyclerView chooser;

    @BeforeClass
    public static void cloud() throws Exception {
        CloudStandIn.start();
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The database helper is a process-wide singleton; each test gets its own database.
        DrawerDatabase.setInstance(null);
        AppComponents.INSTANCE.init(app);
        // The service is built in-process and its binder registered, so a bindService call for
        // SyncService connects to this instance.
        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class), sync.onBind(new Intent()));
    }

    @After
    public void dropDatabase() {
        // Cleared again after each test so no database outlives the test that made it.
        DrawerDatabase.setInstance(null);
    }

    // A page of the signed-out user, changed the given minutes ago.
    private static void page(String id, String title, String type, String source, String channel, boolean top, int minutesAgo) {
        // 60000L keeps the product in long; for example 30 minutes gives 1,800,000 ms before now,
        // used as both dates of the page.
        Date date = new Date(System.currentTimeMillis() - minutesAgo * 60000L);
        PageRepository.INSTANCE.savePage(new PageDetail(id, title, type, "", channel, "", "", source, "", top, "",
                date, date, "", false, "Normal", "Android", "1"), true).blockingFirst();
    }

    private static void savedGroups(String... names) {
        GroupRepository.INSTANCE.saveGroups(new ArrayList<>(asList(names))).blockingFirst();
    }

    private static List<String> storedGroups() {
        return GroupRepository.INSTANCE.loadGroups().blockingFirst();
    }

    private static PageIndex stored(String id) {
        // The "全部" channel's indexes also hold pages filed under other groups; null means no index
        // has the id, which the delete tests rely on.
        for (PageIndex index : PageRepository.INSTANCE.getPageIndexesByChannel("全部").blockingFirst()) {
            if (index.getId().equals(id)) return index;
        }
        return null;
    }

    private void open(String... expectedTitles) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pages = (RecyclerView) activity.findViewById(R.id.content_recycler_view);
        groups = (RecyclerView) activity.findViewById(R.id.group_recycler_view);
        chooser = (RecyclerView) activity.findViewById(R.id.group_choose_view);
        // Waits for the drawer adapter and for the shown titles to equal the expected list in
        // order; with no arguments it waits for an empty list.
        await(() -> groups.getAdapter() != null && titles().equals(asList(expectedTitles)));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round idles the main looper across 10 ms of its clock, so delayed posts also
            // come due; it gives up after 10 seconds of real time.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    private static View row(RecyclerView list, int position) {
        // A measure and layout at the list's current size creates holders for rows that just
        // changed; otherwise findViewHolderForAdapterPosition can return null until the next
        // layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position is not laid out, for example when it is scrolled out of view.
        return holder == null ? null : holder.itemView;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        if (pages.getAdapter() == null) return titles;
        for (int i = 0; i < pages.getAdapter().getItemCount(); i++) {
            View row = row(pages, i);
            // A row that is not laid out gives a null title, so a comparison in await keeps
            // failing until the row is drawn.
            titles.add(row == null ? null : ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
    }

    // The swipe menu items follow the row in the swipe layout: 0 is the group chooser, 1 delete.
    private void swipeItem(int position, int item) {
        ((ViewGroup) row(pages, position)).getChildAt(item + 1).performClick();
    }

    private void openDrawer() {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper();
    }

    // The drawer row's inline name field once it shows, focused as by a tap on it.
    private EditText groupField(int position) throws Exception {
        // The field only becomes visible after the row switches into edit mode, so it is awaited
        // rather than read at once.
        await(() -> row(groups, position).findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
        EditText edit = row(groups, position).findViewById(R.id.tv_edit);
        edit.requestFocus();
        syncFocus();
        return edit;
    }

    // Robolectric's activity reports only the focus set on its shadow.
    private void syncFocus() {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
    }

    // Types a group name into the inline field, then taps outside it, which commits it.
    private void editGroupRow(int position, String name) throws Exception {
        groupField(position).setText(name);
        // A touch at (1, 1), away from the field, must be consumed by the activity; the idle that
        // follows runs the commit it triggers.
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        syncFocus();
        ShadowLooper.idleMainLooper();
    }

    // Taps the middle of the view through the window, as a finger does: a view drawn over it takes the tap.
    private boolean tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at (100, 40) sized 60 by 20 is tapped at (130, 50).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // The && sends ACTION_UP only when ACTION_DOWN was handled, and the method returns true
        // only if both were.
        boolean handled = activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
                && activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        return handled;
    }

    @Test
    public void listShowsTheGroupsPagesPinnedFirstThenNewestAndTapOpensThem() throws Exception {
        page("a", "旧文章", "news", "新闻网", "", false, 30);
        page("b", "新笔记", "note", "随手记", "", false, 10);
        page("c", "置顶文章", "news", "新闻网", "", true, 60);
        page("d", "工作文章", "news", "新闻网", "工作", false, 20);
        savedGroups("工作");
        // Pinned c comes first, then the rest newest first: b at 10, d at 20 and a at 30 minutes
        // ago.
        open("置顶文章", "新笔记", "工作文章", "旧文章");

        // As the assertions show, drawer row 1 lists the news pages and titles the toolbar "文章",
        // row 2 lists the notes, and row 3 is the first saved group.
        row(groups, 1).performClick();
        await(() -> titles().equals(asList("置顶文章", "工作文章", "旧文章")));
        assertEquals("文章", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        row(groups, 2).performClick();
        await(() -> titles().equals(asList("新笔记")));
        // A note opens WordActivity and a news page opens ArticleActivity; both pass the page id
        // as PAGE_ID.
        row(pages, 0).performClick();
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("b", note.getStringExtra("PAGE_ID"));

        row(groups, 3).performClick();
        await(() -> titles().equals(asList("工作文章")));
        row(pages, 0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("d", article.getStringExtra("PAGE_ID"));
    }

    @Test
    public void searchFiltersByTitleOrSourceAndColoursTheMatches() throws Exception {
        page("a", "苹果派", "news", "厨房", "", false, 10);
        page("b", "香蕉", "news", "苹果日报", "", false, 20);
        page("c", "橙子", "news", "水果店", "", false, 30);
        open("苹果派", "香蕉", "橙子");

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) activity.findViewById(R.id.searchTextView)).setText("苹果");
        // "苹果" matches a's title and b's source but neither field of c; each match must carry
        // exactly one ForegroundColorSpan.
        await(() -> titles().equals(asList("苹果派", "香蕉")));
        Spanned title = (Spanned) ((TextView) row(pages, 0).findViewById(R.id.text_title)).getText();
        assertEquals(1, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
        Spanned source = (Spanned) ((TextView) row(pages, 1).findViewById(R.id.text_author)).getText();
        assertEquals(1, source.getSpans(0, source.length(), ForegroundColorSpan.class).length);
        // The tap goes through the window onto the third child of the search field's parent; it
        // must be handled and must leave the field empty.
        assertTrue(tap(((ViewGroup) activity.findViewById(R.id.searchTextView).getParent()).getChildAt(2)) && ((EditText) activity.findViewById(R.id.searchTextView)).length() == 0);
    }

    @Test
    public void topButtonPinsAndUnpins() throws Exception {
        page("a", "甲", "news", "新闻网", "", false, 10);
        page("b", "乙", "news", "新闻网", "", false, 20);
        open("甲", "乙");

        // Pinning b, the older page, moves it to the top; the same button on the now-first row
        // then unpins it.
        row(pages, 1).findViewById(R.id.btn_top).performClick();
        await(() -> titles().equals(asList("乙", "甲")));
        assertTrue(stored("b").getTop());

        row(pages, 0).findViewById(R.id.btn_top).performClick();
        await(() -> !stored("b").getTop());
    }

    @Test
    public void swipeDeleteRemovesThePageAndRevokeBringsItBack() throws Exception {
        page("a", "甲", "news", "新闻网", "", false, 10);
        page("b", "乙", "news", "新闻网", "", false, 20);
        page("c", "丙", "news", "新闻网", "", false, 30);
        open("甲", "乙", "丙");

        swipeItem(1, 1);
        await(() -> titles().equals(asList("甲", "丙")));
        // A swipe delete hides the page from the list, but its detail stays stored with the state
        // "Delete"; revoke brings it back at its place.
        assertEquals("Delete", PageRepository.INSTANCE.getPageDetail("b").blockingFirst().getState());

        click(R.id.right_revoke_button);
        await(() -> titles().equals(asList("甲", "乙", "丙")));
        assertTrue(stored("b") != null);
    }

    @Test
    public void batchModeDeletesOrMovesTheCheckedPages() throws Exception {
        page("a", "甲", "news", "新闻网", "", false, 10);
        page("b", "乙", "news", "新闻网", "", false, 20);
        page("c", "丙", "news", "新闻网", "", false, 30);
        savedGroups("工作");
        open("甲", "乙", "丙");

        // The long-pressed row counts as checked, so checking row 2 as well makes the batch
        // removal take both a and c.
        row(pages, 0).performLongClick();
        await(() -> row(pages, 2).findViewById(R.id.btn_checkbox).getVisibility() == View.VISIBLE);
        row(pages, 2).performClick();
        click(R.id.btn_batch_remove);
        await(() -> titles().equals(asList("乙")));
        assertEquals(null, stored("a"));
        assertEquals(null, stored("c"));

        row(pages, 0).performLongClick();
        click(R.id.btn_batch_group);
        // With one saved group the chooser has two rows; row 0 is the group, and row 1 opens the
        // new-group dialog, as the dialog test shows.
        await(() -> chooser.getAdapter() != null && chooser.getAdapter().getItemCount() == 2);
        assertEquals("工作", ((TextView) row(chooser, 0)).getText().toString());
        row(chooser, 0).performClick();
        await(() -> "工作".equals(stored("b").getChannel()));
    }

    @Test
    public void swipeGroupItemMovesOnePage() throws Exception {
        page("a", "甲", "news", "新闻网", "工作", false, 10);
        savedGroups("工作", "旅行");
        open("甲");

        swipeItem(0, 0);
        // Two saved groups give three chooser rows; row 0, the page's current group, must start
        // selected.
        await(() -> chooser.getAdapter() != null && chooser.getAdapter().getItemCount() == 3);
        assertTrue(row(chooser, 0).isSelected());
        row(chooser, 1).performClick();
        await(() -> "旅行".equals(stored("a").getChannel()));
    }

    @Test
    public void groupMenuAddsRenamesReordersAndDeletesGroups() throws Exception {
        page("t", "行程", "note", "随手记", "旅行", false, 10);
        savedGroups("旅行", "工作");
        open("行程");
        openDrawer();

        click(R.id.group_menu_button);
        // With two saved groups, rows 0 to 2 are built in, 3 and 4 are the groups, and the menu
        // button adds row 5 for a new name.
        editGroupRow(5, "读书");
        await(() -> storedGroups().equals(asList("旅行", "工作", "读书")));

        // Two clicks on row 3 put it into edit mode; the rename also moves page t to the new name.
        row(groups, 3).performClick();
        row(groups, 3).performClick();
        editGroupRow(3, "出差");
        await(() -> storedGroups().equals(asList("出差", "工作", "读书")));
        await(() -> "出差".equals(stored("t").getChannel()));

        ItemTouchHelper.Callback drag = dragCallback();
        drag.onSelectedChanged(groups.findViewHolderForAdapterPosition(3), ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(drag.onMove(groups, groups.findViewHolderForAdapterPosition(3), groups.findViewHolderForAdapterPosition(4)));
        // The new order is stored only when the drag ends with the idle state.
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        await(() -> storedGroups().equals(asList("工作", "出差", "读书")));

        // Dropped on the menu button at the bottom of the drawer.
        RecyclerView.ViewHolder dragged = groups.findViewHolderForAdapterPosition(4);
        drag.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        dragged.itemView.setTranslationY(groups.getHeight());
        // Called once as during a drag step, with the row pushed down a full list height so that
        // it ends over the menu button below the list.
        drag.getMoveThreshold(dragged);
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        await(() -> storedGroups().equals(asList("工作", "读书")));
        // Dropping a group there deletes it, and its page falls back to an empty channel.
        await(() -> "".equals(stored("t").getChannel()));
    }

    private ItemTouchHelper.Callback dragCallback() throws Exception {
        // ItemTouchHelper attaches itself as an item decoration, so the drawer list's decorations
        // are searched for it and its callback is read by reflection.
        Field decorations = RecyclerView.class.getDeclaredField("mItemDecorations");
        decorations.setAccessible(true);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        for (Object decoration : (List<?>) decorations.get(groups)) {
            if (decoration instanceof ItemTouchHelper) return (ItemTouchHelper.Callback) callback.get(decoration);
        }
        throw new AssertionError("no drag helper");
    }

    @Test
    public void newGroupDialogRejectsEmptyDuplicateBuiltInAndTooLongNamesAndSavesAGoodOne() throws Exception {
        page("a", "甲", "news", "新闻网", "", false, 10);
        savedGroups("工作");
        open("甲");
        row(pages, 0).performLongClick();
        click(R.id.btn_batch_group);
        await(() -> chooser.getAdapter() != null && chooser.getAdapter().getItemCount() == 2);
        row(chooser, 1).performClick();
        EditText name = (EditText) activity.findViewById(R.id.edit_dialog_group);

        // Empty names, a saved name and the built-in "笔记" are each refused with a toast, and
        // nothing is stored.
        for (String rejected : asList("", "工作", "笔记")) {
            name.setText(rejected);
            click(R.id.btn_dialog_group_confirm);
            assertEquals(rejected.isEmpty() ? "分类名不能为空" : "分类已存在", ShadowToast.getTextOfLatestToast());
        }
        name.setText("两个汉字");
        // A fifth character after four is refused at input time with the too-long toast, and the
        // dialog stays open.
        name.append("a");
        assertEquals("两个汉字", name.getText().toString());
        assertEquals("分类名过长", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("工作"), storedGroups());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialog_group_layout).getVisibility());

        // An accepted name is saved as a group, the page is moved into it and the dialog closes.
        name.setText("读书");
        click(R.id.btn_dialog_group_confirm);
        await(() -> "读书".equals(stored("a").getChannel()));
        assertEquals(asList("工作", "读书"), storedGroups());
        assertEquals(View.GONE, activity.findViewById(R.id.dialog_group_layout).getVisibility());
    }

    @Test
    public void inlineGroupNameRejectsEmptyDuplicateBuiltInAndTooLongNames() throws Exception {
        page("a", "甲", "news", "新闻网", "", false, 10);
        savedGroups("工作");
        open("甲");
        openDrawer();

        for (String rejected : asList("", "工作", "文章")) {
            click(R.id.group_menu_button);
            editGroupRow(4, rejected);
            // Each refused inline name removes the added row again, leaving four rows: three built
            // in and one saved group.
            await(() -> groups.getAdapter().getItemCount() == 4);
            assertEquals(rejected.isEmpty() ? "分类名不能为空" : "分类已存在", ShadowToast.getTextOfLatestToast());
        }
        click(R.id.group_menu_button);
        EditText edit = groupField(4);
        edit.setText("abcdefg");
        // Here seven Latin letters are kept, and an eighth is refused with the same too-long
        // toast.
        edit.append("h");
        assertEquals("abcdefg", edit.getText().toString());
        assertEquals("分类名过长", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("工作"), storedGroups());
    }

    @Test
    public void pinnedPagesComeFirstNewestFirstThenTheRestNewestFirst() throws Exception {
        page("p1", "旧置顶", "news", "新闻网", "", true, 50);
        page("u1", "旧文章", "news", "新闻网", "", false, 40);
        page("p2", "新置顶", "note", "随手记", "", true, 5);
        page("u2", "新文章", "news", "新闻网", "", false, 1);
        // Pinned pages come first, newest first (p2 before p1), then the unpinned ones, newest
        // first (u2 before u1).
        open("新置顶", "旧置顶", "新文章", "旧文章");
    }

    @Test
    public void groupRowsBoundAgainKeepOneNameWatcher() throws Exception {
        savedGroups("工作");
        open();
        openDrawer();
        // Each tap on a group binds the rows again.
        for (int position : new int[]{1, 2, 0}) row(groups, position).performClick();
        // TextView keeps its TextWatchers in mListeners; after three rebinds each of the four name
        // fields must still have exactly one.
        Field listeners = TextView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (int i = 0; i < 4; i++) {
            assertEquals(1, ((List<?>) listeners.get(row(groups, i).findViewById(R.id.tv_edit))).size());
        }
    }

    @Test
    public void groupMenuButtonBackgroundIsACircle() throws Exception {
        open();
        View circle = ((GroupMenuButton) activity.findViewById(R.id.group_menu_button)).getBackgroundView();
        assertTrue(circle.getWidth() > 0);
        // The background view must be laid out with a positive width and be square.
        assertEquals(circle.getWidth(), circle.getHeight());
    }

    @Test
    public void pinAndUnpinNoticeEveryRowTheyMove() throws Exception {
        page("a", "甲", "news", "新闻网", "", false, 10);
        page("b", "乙", "news", "新闻网", "", false, 20);
        page("c", "丙", "news", "新闻网", "", false, 30);
        open("甲", "乙", "丙");
        // Rows as the adapter's notices count them; each step must leave them equal to the pages.
        int[] rows = {3};
        pages.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { rows[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
        });
        row(pages, 2).findViewById(R.id.btn_top).performClick();
        await(() -> titles().equals(asList("丙", "甲", "乙")));
        assertEquals(3, rows[0]);
        row(pages, 2).findViewById(R.id.btn_top).performClick();
        await(() -> titles().equals(asList("乙", "丙", "甲")));
        row(pages, 0).findViewById(R.id.btn_top).performClick();
        await(() -> titles().equals(asList("丙", "乙", "甲")));
        assertEquals(3, rows[0]);
    }

    @Test
    public void pagesSavedInOneSecondListAndSearchPinnedFirst() throws Exception {
        Date date = new Date();
        // All 34 pages share one timestamp and every even i is pinned, so time cannot order them;
        // 第0, a pinned page, must lead both the full list and the 32 search hits.
        for (int i = 0; i < 34; i++) {
            PageRepository.INSTANCE.savePage(new PageDetail("p" + i, (i < 32 ? "第" : "其他") + i, "news", "", "", "", "", "新闻网", "", i % 2 == 0, "",
                    date, date, "", false, "Normal", "Android", "1"), true).blockingFirst();
        }
        // Built directly because open() waits for the drawer adapter and an exact title list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pages = (RecyclerView) activity.findViewById(R.id.content_recycler_view);
        await(() -> titles().size() == 34 && "第0".equals(titles().get(0)));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) activity.findViewById(R.id.searchTextView)).setText("第");
        await(() -> titles().size() == 32 && "第0".equals(titles().get(0)));
    }

    @Test
    public void chooserRowsScrolledBackShowOnlyThePagesGroupSelected() throws Exception {
        String[] names = new String[40];
        for (int i = 0; i < 40; i++) names[i] = "组" + i;
        page("a", "甲", "news", "新闻网", "组0", false, 10);
        savedGroups(names);
        open("甲");
        swipeItem(0, 0);
        await(() -> chooser.getAdapter() != null && chooser.getAdapter().getItemCount() == 41);
        // Laying out the last row scrolls the early rows away, so when the list returns to the top
        // it binds them again in reused holders.
        chooser.scrollToPosition(40);
        row(chooser, 40);
        chooser.scrollToPosition(0);
        // Among the first 20 rows after the scroll back, only row 0, the page's group 组0, may be
        // selected.
        for (int i = 0; i < 20; i++) assertEquals("组" + i, i == 0, row(chooser, i).isSelected());
    }
}
