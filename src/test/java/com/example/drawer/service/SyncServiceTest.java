/*
 * Drives SyncService end to end under Robolectric against the cloud run by CloudStandIn, whose
 * data directory is kept in cloudDir. Most tests log a user in through PageRepository2, save or
 * upload pages, and open MainActivity bound to a SyncService the test built. They then start that
 * service's command by hand and wait with CloudStandIn.await. Progress is read from the logo text,
 * whose changes are recorded in status, and from the titles the list shows after layout. Pages
 * 'from another device' are uploaded straight to the cloud, mostly with a modify date ahead of
 * now, so they are newer than the local copy.
 */
package com.example.drawer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.drawer.App;
import com.example.drawer.CloudStandIn;
import com.example.drawer.R;
import com.example.drawer.data.DO.InitInfo;
import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.SyncData;
import com.example.drawer.data.DO.WechatData;
import com.example.drawer.screen.main.MainActivity;
import com.example.drawer.screen.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import io.paperdb.Paper;
import unnamed.AppComponents;
import unnamed.DrawerDatabase;
import unnamed.PageRepository;
import unnamed.PageRepository2;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    /**
     * Data directory returned by CloudStandIn.start once per class; tests read store.json from it
     * and write version.json into it, so every test shares it.
     */
    private static File cloudDir;
    private App app;
    /**
     * Every text the main screen's logo text shows, in order, from the moment openMainAndSync
     * attaches its watcher; recorder() also appends to it. A finished sync adds two entries, such
     * as 同步中 then 已同步.
     */
    private final List<String> status = new ArrayList<>();
    /**
     * Controller of the SyncService the main screen binds to; syncAgain starts further commands on
     * this same instance.
     */
    private ServiceController<SyncService> sync;

    @BeforeClass
    public static void cloud() throws Exception {
        cloudDir = CloudStandIn.start();
    }

    @Before
    public void startApp() {
        app = (App) RuntimeEnvironment.getApplication();
        // The database helper is a process-wide singleton; each test gets its own database.
        DrawerDatabase.setInstance(null);
        AppComponents.INSTANCE.init(app);
    }

    @After
    public void cloudUp() throws Exception {
        // Runs after every test, so a test that took the cloud down with CloudStandIn.down does
        // not leave it down for the next one.
        CloudStandIn.up();
    }

    @Test
    public void syncUploadsNewNotesAndShowsPagesFromAnotherDevice() throws Exception {
        logIn("wx-sync-1");
        PageDetail note = save(page("note", "今天的笔记。"));
        // The same user on another device.
        assertTrue(PageRepository2.INSTANCE.uploadPageDetail(page("news", "另一台设备的文章")).blockingFirst());

        // The wait below needs both the final status and the other device's page somewhere in the
        // window.
        MainActivity main = openMainAndSync();
        CloudStandIn.await(() -> status.contains("已同步") && hasText(main.getWindow().getDecorView(), "另一台设备的文章"));
        // Exactly two status changes: the sync began, then ended with success.
        assertEquals(Arrays.asList("同步中", "已同步"), status);
        // The local note's id appearing in the cloud's store.json shows that the sync uploaded it.
        assertTrue(new String(Files.readAllBytes(new File(cloudDir, "store.json").toPath()), StandardCharsets.UTF_8).contains(note.getId()));
    }

    @Test
    public void statusReadsNotSyncedWhenTheCloudIsDown() throws Exception {
        logIn("wx-sync-2");
        save(page("note", "离线的笔记。"));
        // With the cloud down the sync still ends, but its second status is 未同步 rather than 已同步.
        CloudStandIn.down();
        openMainAndSync();
        CloudStandIn.await(() -> status.size() == 2);
        assertEquals(Arrays.asList("同步中", "未同步"), status);
    }

    @Test
    public void pagesEditedElsewhereKeepTheOpenListSorted() throws Exception {
        logIn("wx-sync-edit");
        PageDetail rent = save(page("note", "交房租。"));
        MainActivity main = openMainAndSync();
        // Waits for the first sync to end before anything is changed elsewhere.
        CloudStandIn.await(() -> status.size() == 2);
        // Another device edits the only row and adds a newer page, then edits that newest row.
        rent.setTitle("交房租。已交");
        // One minute ahead makes the edit newer than the local copy; the new page is two minutes
        // ahead, so it sorts above it.
        pushElsewhere(rent, 1);
        PageDetail parcel = pushElsewhere(page("note", "取快递。"), 2);
        syncAgain();
        // Newest modify date first: 取快递。 at +2 minutes above 交房租。已交 at +1 minute.
        CloudStandIn.await(() -> titles(main).equals(Arrays.asList("取快递。", "交房租。已交")));
        parcel.setTitle("取快递。丰巢柜");
        // Three minutes ahead keeps the edited row on top while only its title changes.
        pushElsewhere(parcel, 3);
        syncAgain();
        CloudStandIn.await(() -> titles(main).equals(Arrays.asList("取快递。丰巢柜", "交房租。已交")));
    }

    @Test
    public void pageDeletedElsewhereLeavesTheOpenList() throws Exception {
        logIn("wx-sync-delete");
        PageDetail page = save(page("news", "要删的文章"));
        MainActivity main = openMainAndSync();
        CloudStandIn.await(() -> status.size() == 2 && titles(main).size() == 1);
        // The Delete state, pushed as a newer version, is expected to take the page out of the
        // open list after the next sync.
        page.setState("Delete");
        pushElsewhere(page, 1);
        syncAgain();
        CloudStandIn.await(() -> titles(main).isEmpty());
    }

    @Test
    public void noteSavedInTheSecondASyncStartsIsUploadedByTheNextSync() throws Exception {
        logIn("wx-sync-same-second");
        save(page("note", "先存的笔记。"));
        openMainAndSync();
        // The sync has taken its start time; this note is saved later in the same second.
        Date started = new Date();
        CloudStandIn.await(() -> status.size() == 2);
        PageDetail late = page("note", "同一秒存的笔记。");
        // Giving the late note the very time taken above, not a later one, checks that a save in
        // the sync's starting second is not skipped by the next sync.
        late.setModifyDate(started);
        save(late);
        syncAgain();
        assertTrue(new String(Files.readAllBytes(new File(cloudDir, "store.json").toPath()), StandardCharsets.UTF_8).contains(late.getId()));
    }

    @Test
    public void pageSentElsewhereBeforeAnOutageComesDownOnceTheCloudIsBack() throws Exception {
        logIn("wx-sync-outage");
        // Zero minutes ahead: the page is pushed at the current time, while the cloud is still up.
        pushElsewhere(page("news", "停机前的文章"), 0);
        CloudStandIn.down();
        MainActivity main = openMainAndSync();
        // The first sync runs against the down cloud and still ends.
        CloudStandIn.await(() -> status.size() == 2);
        CloudStandIn.up();
        // The second sync, with the cloud back, must fetch the page pushed before the outage.
        syncAgain();
        CloudStandIn.await(() -> titles(main).equals(Arrays.asList("停机前的文章")));
    }

    @Test
    public void pageEditedElsewhereMovesUpTheOpenList() throws Exception {
        logIn("wx-sync-move");
        List<PageDetail> notes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            notes.add(page("note", "笔记" + i));
            // Note i is dated (i + 1) minutes in the past: note 0 one minute ago, note 3 four
            // minutes ago, so the list reads 0, 1, 2, 3 newest first.
            notes.get(i).setModifyDate(new Date(System.currentTimeMillis() - (i + 1) * 60000L));
            save(notes.get(i));
        }
        MainActivity main = openMainAndSync();
        CloudStandIn.await(() -> status.size() == 2 && titles(main).equals(Arrays.asList("笔记0", "笔记1", "笔记2", "笔记3")));
        notes.get(2).setTitle("笔记2改");
        // One minute ahead makes note 2 the newest, so it moves from third place to the top while
        // the others keep their order.
        pushElsewhere(notes.get(2), 1);
        syncAgain();
        CloudStandIn.await(() -> titles(main).equals(Arrays.asList("笔记2改", "笔记0", "笔记1", "笔记3")));
    }

    @Test
    public void pagesChangedElsewhereDuringAVoiceNoteAreAppliedOnce() throws Exception {
        logIn("wx-sync-voice");
        // The voice note needs the microphone permission, granted through the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PageDetail rent = save(page("note", "交房租。"));
        MainActivity main = openMainAndSync();
        CloudStandIn.await(() -> status.size() == 2);
        View fab = main.findViewById(R.id.fab_btn_add_close_sub);
        // The sync below runs while the FAB is held and a voice note is under way.
        long down = fabDown(fab);
        rent.setTitle("交房租。已交");
        pushElsewhere(rent, 1);
        syncAgain();
        // Releasing ends the voice note; the title changed during it must show exactly once.
        fabUp(fab, down);
        CloudStandIn.await(() -> titles(main).equals(Arrays.asList("交房租。已交")));
        rent.setTitle("交房租。三月已交");
        pushElsewhere(rent, 2);
        syncAgain();
        CloudStandIn.await(() -> titles(main).equals(Arrays.asList("交房租。三月已交")));
        // A later voice note with nothing said replays nothing.
        fabUp(fab, fabDown(fab));
        assertEquals(Arrays.asList("交房租。三月已交"), titles(main));
    }

    /** Holds the FAB down until a voice note starts; returns the press's down time. */
    private static long fabDown(View fab) {
        // Down time and event time are both now; fabUp reuses this down time so the two events
        // form one gesture.
        long down = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper by one second runs any callbacks posted with delays up to that
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return down;
    }

    private static void fabUp(View fab, long down) {
        fab.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs what the release posted to the main thread before the test reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncListDropsUnchangedPagesAndKeepsLocalOnlyOnes() {
        logIn("wx-sync-3");
        PageDetail same = save(page("note", "两边一样。"));
        // Saved locally and uploaded unchanged, so the sync list is expected to leave it out.
        assertTrue(PageRepository2.INSTANCE.uploadPageDetail(same).blockingFirst());
        PageDetail localOnly = save(page("note", "只在本机。"));
        PageDetail remoteOnly = page("news", "只在云端");
        assertTrue(PageRepository2.INSTANCE.uploadPageDetail(remoteOnly).blockingFirst());

        HashSet<String> ids = new HashSet<>();
        for (SyncData data : PageRepository2.INSTANCE.getSyncList().blockingFirst()) ids.add(data.getId());
        // Expected: the page only on this device and the page only in the cloud, but not the one
        // that is the same on both.
        assertEquals(new HashSet<>(Arrays.asList(localOnly.getId(), remoteOnly.getId())), ids);
    }

    @Test
    public void alarmSyncOfALoggedOutUserDoesNothing() throws Exception {
        // No logIn call here, so no user is logged in.
        save(page("note", "未登录的笔记。"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The repeating alarm fires every 10 * 60 * 1000 = 600000 ms, that is ten minutes.
        assertEquals(10 * 60 * 1000, alarm.interval);
        // Builds the service from the alarm's saved intent and delivers that same intent, as the
        // alarm would.
        SyncService service = Robolectric.buildService(SyncService.class, shadowOf(alarm.operation).getSavedIntent()).create().get();
        service.setListener(recorder());
        service.onStartCommand(shadowOf(alarm.operation).getSavedIntent(), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The recorder saw no callback at all, not even onSyncStart.
        assertTrue(status.isEmpty());
    }

    @Test
    public void newerVersionOnTheCloudShowsTheUpdatePanel() throws Exception {
        File version = new File(cloudDir, "version.json");
        Files.write(version.toPath(), ("{\"code\":2,\"version_name\":\"1.1\",\"explains\":[\"同步更快\"],"
                + "\"update_time\":\"2017-06-01 10:00:00\",\"downloadpage\":\"http://localhost/drawer.apk\",\"infopage\":\"\"}").getBytes(StandardCharsets.UTF_8));
        // Init info with no update info yet, so any update info found later must have come from
        // the cloud.
        Paper.book("default").write("initInfo", new InitInfo(false, false, null));
        try {
            bindableSyncService();
            Robolectric.buildActivity(MainActivity.class).setup();
            // The main screen is expected to open WelcomeActivity once the cloud reports version
            // code 2.
            CloudStandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent welcome = shadowOf(app).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
            ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();
            // The welcome screen stores the cloud's update info and prompts on its next resume.
            CloudStandIn.await(() -> Paper.book("default").read("initInfo", new InitInfo()).getUpdateInfo() != null);
            // Pausing and resuming lets the welcome screen act on the update info it stored.
            screen.pause().resume();
            assertEquals(View.VISIBLE, screen.get().findViewById(R.id.activity_update).getVisibility());
            assertTrue(((TextView) screen.get().findViewById(R.id.text_update_version)).getText().toString().contains("1.1"));
        } finally {
            // Removing version.json in finally keeps later tests, which share cloudDir, from
            // seeing an update.
            version.delete();
        }
    }

    @Test
    public void updateAnswerAfterAPauseWaitsForTheNextResume() throws Exception {
        File version = new File(cloudDir, "version.json");
        // Only a version code is given; that alone is expected to send the main screen to the
        // welcome screen.
        Files.write(version.toPath(), "{\"code\":2}".getBytes(StandardCharsets.UTF_8));
        try {
            bindableSyncService();
            // Paused right after resume, before the cloud's answer can arrive.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start().resume().pause();
            // Gives the answer time to arrive off the main thread; idle then runs what it posted
            // to the main thread.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            // While the screen is paused, the answer must not start any activity.
            assertNull(shadowOf(app).peekNextStartedActivity());
            // The held answer acts only on this next resume.
            main.resume();
            CloudStandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            version.delete();
        }
    }

    @Test
    public void closedMainScreenUnbindsAndIsNoLongerTheSyncListener() throws Exception {
        sync = bindableSyncService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The private listener field is read through reflection.
        Field listener = SyncService.class.getDeclaredField("listener");
        listener.setAccessible(true);
        assertNotNull(listener.get(sync.get()));
        // After destroy the activity must have unbound and cleared itself as the listener.
        main.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertNull(listener.get(sync.get()));
    }

    /** Opens the main screen bound to the sync service and runs the sync its resume asked for. */
    private MainActivity openMainAndSync() {
        sync = bindableSyncService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-thread work left by setup before the watcher is attached, so status begins
        // with the sync started below.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) main.findViewById(R.id.logo_text)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { status.add(s.toString()); }
        });
        Intent started;
        // Drains started services, skipping any other, until the SyncService start that the main
        // screen asked for; that intent is then replayed on the test's own controller.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(SyncService.class.getName())) break;
        }
        // startId 1 for this first command; syncAgain uses 2.
        sync.withIntent(started).startCommand(0, 1);
        return main;
    }

    /** Runs the sync the main screen's next resume or pause asks for and waits for its end. */
    private void syncAgain() throws Exception {
        // A sync adds two status entries; with 2 already recorded it waits until status holds 4.
        int finished = status.size() + 2;
        // Starts another command on the same service instance, without a new intent.
        sync.startCommand(0, 2);
        CloudStandIn.await(() -> status.size() == finished);
    }

    private ServiceController<SyncService> bindableSyncService() {
        // Created but not bound; setComponentNameAndServiceForBindService makes a bindService to
        // SyncService deliver this instance's binder, so the activity and the test share one
        // service.
        ServiceController<SyncService> sync = Robolectric.buildService(SyncService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class), sync.get().onBind(new Intent()));
        return sync;
    }

    private SyncService.SyncListener recorder() {
        // Records the callbacks as start, the page's title, and finished, whatever the success
        // flag.
        return new SyncService.SyncListener() {
            public void onSyncStart() { status.add("start"); }
            public void onPageDetail(PageDetail pageDetail) { status.add(pageDetail.getTitle()); }
            public void onSyncFinished(boolean isSuccess) { status.add("finished"); }
        };
    }

    private static void logIn(String wxID) {
        // Logs in through the cloud and checks that the returned user carries the same WeChat id.
        assertEquals(wxID, PageRepository2.INSTANCE.login(new WechatData(wxID, "同步测试", "")).blockingFirst().getWxID());
    }

    private static PageDetail page(String type, String title) {
        PageDetail page = PageDetail.Companion.create();
        // A random UUID keeps pages apart across tests, which all share one store.json.
        page.setId(UUID.randomUUID().toString());
        page.setType(type);
        page.setTitle(title);
        page.setContent("<div>" + title + "</div>");
        return page;
    }

    private static PageDetail save(PageDetail page) {
        // blockingFirst waits for the save to finish before the test goes on.
        PageRepository.INSTANCE.savePage(page, true).blockingFirst();
        return page;
    }

    /** The same user changes the page on another device, the given minutes from now. */
    private static PageDetail pushElsewhere(PageDetail page, int minutesFromNow) {
        // Zero keeps the current time; 2 sets it two minutes, 120000 ms, ahead.
        page.setModifyDate(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
        assertTrue(PageRepository2.INSTANCE.uploadPageDetail(page).blockingFirst());
        return page;
    }

    private static List<String> titles(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.content_recycler_view);
        // Measuring and laying out at the current size lets the list bind a holder for each
        // visible position; findViewHolderForAdapterPosition returns null for positions that are
        // not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads each row's title in adapter order, which is the order on screen.
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }

    private static boolean hasText(View view, String text) {
        // Depth-first search of the view tree for a TextView whose text equals the given text
        // exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
