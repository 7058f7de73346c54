/*
 * Checks WelcomeActivity's launch paths by what it stores in Paper's default book under initInfo
 * and isAutoStart and by which panel it shows. With nothing stored, it plays the welcome video and
 * saves a welcome article; once the video ends and the button is tapped, it shows the permission
 * panel. A stored UpdateInfo brings up the update panel. After both permissions are granted, the
 * next launch goes to MainActivity, and the REQUEST_PERMISSION_VIEW action shows the permission
 * panel without touching stored state. RxJava's io scheduler is swapped for a TestScheduler, so io
 * work runs only when a test calls triggerActions.
 */
package com.example.drawer.screen.welcome;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.drawer.CloudStandIn;
import com.example.drawer.R;
import com.example.drawer.data.DO.InitInfo;
import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.PageIndex;
import com.example.drawer.data.DO.UpdateInfo;
import com.example.drawer.screen.main.MainActivity;

import io.paperdb.Paper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import unnamed.AppComponents;
import unnamed.DrawerDatabase;
import unnamed.PageRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    // Background work (update fetch, article save, auto-start query) waits here until triggered.
    private final TestScheduler io = new TestScheduler();

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudStandIn.start();
    }

    @Before
    public void freshStart() {
        // The database helper is a process-wide singleton; each test gets its own database.
        DrawerDatabase.setInstance(null);
        AppComponents.INSTANCE.init(RuntimeEnvironment.getApplication());
        // Every io scheduler the code asks for becomes the same TestScheduler, so nothing
        // scheduled on io runs by itself.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    }

    @After
    public void reset() {
        // Removes the handler so the test scheduler does not carry over into later tests.
        RxJavaPlugins.reset();
    }

    private static InitInfo storedInfo() {
        // Gives null as the default, so a missing entry reads as null instead of failing.
        return Paper.book("default").<InitInfo>read("initInfo", null);
    }

    private static int visibility(WelcomeActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void firstLaunchPlaysWelcomeSavesArticleThenAsksPermissions() throws Exception {
        // Nothing is stored yet, so this is the first-launch path.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the queued io work once, which includes the article save checked below.
        io.triggerActions();

        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_welcome));
        // InitInfo is stored on a thread of its own.
        CloudStandIn.await(() -> storedInfo() != null && !storedInfo().isFirst());
        // The first index in the 文章 channel is taken as the welcome article and read back by id
        // for its full fields.
        PageIndex index = PageRepository.INSTANCE.getPageIndexesByChannel("文章").blockingFirst().get(0);
        PageDetail article = PageRepository.INSTANCE.getPageDetail(index.getId()).blockingFirst();
        assertEquals("从这里开始，15秒学会用抽屉", article.getTitle());
        // The URL points into the app's bundled assets, so the article opens without the network.
        assertEquals("file:///android_asset/welcome/index.html", article.getUrl());
        assertTrue(article.getTop());

        // The continue button stays hidden until the video ends; Robolectric plays no video, so
        // the test fires the completion listener itself.
        assertEquals(View.GONE, visibility(activity, R.id.btn_welcome));
        VideoView video = (VideoView) activity.findViewById(R.id.videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_welcome));
        activity.findViewById(R.id.btn_welcome).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_permission));
    }

    @Test
    public void storedNewerVersionShowsUpdatePanel() {
        // The panel must show the name 1.1 as (版本1.1), join the two change lines with a newline,
        // and hand on the download link.
        UpdateInfo update = new UpdateInfo(2, "1.1", Arrays.asList("快了", "稳了"), new Date(), "http://drawer.example/download", "");
        Paper.book("default").write("initInfo", new InitInfo(false, false, update));
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_update));
        assertEquals("(版本1.1)", ((TextView) activity.findViewById(R.id.text_update_version)).getText().toString());
        assertEquals("快了\n稳了", ((TextView) activity.findViewById(R.id.text_update_content)).getText().toString());
        // The update button passes the download link to whatever handles ACTION_VIEW instead of
        // downloading the file itself.
        activity.findViewById(R.id.btn_update).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://drawer.example/download", download.getDataString());
    }

    @Test
    public void grantingBothPermissionsLeadsStraightToMainScreenNextTime() throws Exception {
        Paper.book("default").write("initInfo", new InitInfo(false, false, null));
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();

        // Tapping the overlay entry opens the system overlay-permission screen; the grant is then
        // simulated, and the pause-resume cycle is what makes the activity check it again.
        activity.findViewById(R.id.permission_overlays).performClick();
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        // With overlays granted, the panel moves on to the auto-start entry.
        assertEquals(View.VISIBLE, visibility(activity, R.id.permission_autoStart));

        activity.findViewById(R.id.permission_autoStart).performClick();
        Intent autoStart = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, autoStart.getAction());
        // Coming back from the app-details screen counts as done: the activity starts MainActivity
        // and records both the permission flag and isAutoStart.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Both writes happen off the test thread, hence the waits.
        CloudStandIn.await(() -> storedInfo().getHasPermitted());
        CloudStandIn.await(() -> Paper.book("default").<Boolean>read("isAutoStart", false));

        WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionRequestLeavesStoredStateAloneAndLaterOnlyFinishes() {
        // setAction replaces ACTION_MAIN, so the intent carries only REQUEST_PERMISSION_VIEW.
        Intent intent = new Intent(Intent.ACTION_MAIN).setAction("REQUEST_PERMISSION_VIEW");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_permission));
        // In this mode the delay option only finishes the activity; it starts nothing and writes
        // no initInfo.
        activity.findViewById(R.id.permission_delay).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(Paper.book("default").<InitInfo>read("initInfo", null));
    }
}
