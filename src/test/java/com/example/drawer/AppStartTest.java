/*
 * Boots the app in Robolectric from its launch intent and checks which screens open and what text
 * they show. CloudStandIn is started once for the class. Before each test, the database instance
 * is dropped, the app components are set up again, and a SyncService binder is registered so that
 * screens binding to it get a connection. start opens the activity named by an intent and runs its
 * delayed main-thread work. screenText lays the window out and gathers every visible text through
 * collect.
 */
package com.example.drawer;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.drawer.data.DO.InitInfo;
import com.example.drawer.screen.main.MainActivity;
import com.example.drawer.screen.welcome.WelcomeActivity;
import com.example.drawer.service.SyncService;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppComponents;
import unnamed.DrawerDatabase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does: Robolectric boots App from the manifest, the launcher activity
 * opens with the cloud stand-in running, and the text on the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void cloud() throws Exception {
        CloudStandIn.start();
    }

    @Before
    public void bindableSyncService() {
        // Robolectric hands a bound connection only the binder it is given.
        Application app = RuntimeEnvironment.getApplication();
        // Drops any database instance left by an earlier test before the components are set up
        // again.
        DrawerDatabase.setInstance(null);
        AppComponents.INSTANCE.init(app);
        // The service is created directly and its onBind binder is registered, so a bindService
        // for this component name receives that binder.
        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class), sync.onBind(new Intent()));
    }

    private static Activity start(Intent intent) throws Exception {
        // The screen class comes from the intent's component, so one helper opens both the
        // launcher intent and whatever intent a screen started next.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling runs main-thread work posted with delays of up to three seconds before the
        // activity is returned for checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return activity;
    }

    private static List<String> screenText(Activity activity) {
        List<String> texts = new ArrayList<>();
        View screen = activity.getWindow().getDecorView();
        // Measuring with EXACTLY specs at the window's own size, then laying out, gives every view
        // its bounds before the texts are read.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        collect(screen, texts);
        System.out.println(activity.getClass().getSimpleName() + " shows: " + texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children, and a parent's
        // text comes before its children's texts.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void firstStartShowsTheWelcomeScreenThenLaterStartsOpenTheGroups() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.drawer");
        Activity welcome = start(launcher);
        assertTrue(welcome instanceof WelcomeActivity);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.activity_welcome).getVisibility());
        screenText(welcome);

        // With initInfo stored, the next launch of the same intent is expected to forward to
        // MainActivity instead of showing the welcome screen.
        Paper.book("default").write("initInfo", new InitInfo(false, true, null));
        Activity again = start(launcher);
        // The forwarding screen is not checked itself; the activity it started is read from its
        // shadow and then opened with start.
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = start(next);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // The drawer opens without animation, and one idle second lets its content settle before
        // the texts are gathered.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        List<String> texts = screenText(main);
        // Only presence is checked, so the order of the three group names and any other texts on
        // the screen do not matter.
        assertTrue(texts.containsAll(java.util.Arrays.asList("全部", "文章", "笔记")));
    }
}
