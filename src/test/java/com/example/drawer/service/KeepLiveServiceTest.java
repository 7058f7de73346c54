/*
 * Checks how the app keeps PasteCopyService, the clipboard collector, running. App's launch starts
 * the collector and then KeepLiveService, which schedules a periodic job with id 7107; the start
 * of that job relaunches the collector. A boot broadcast also starts the collector. While the
 * collector exists, a screen-off broadcast opens a one-pixel Page2Activity that screen-on
 * finishes. Robolectric only records started services and activities, so each test reads them back
 * in order and builds what it needs by hand.
 */
package com.example.drawer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PersistableBundle;

import com.example.drawer.App;
import com.example.drawer.CloudStandIn;
import com.example.drawer.screen.page2.Page2Activity;
import com.example.drawer.screen.paste.PasteCopyService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KeepLiveServiceTest {
    private App app;

    @BeforeClass
    public static void cloud() throws Exception {
        // The app's cloud API is built once per run: point it at the stand-in before anything runs.
        CloudStandIn.start();
    }

    @Before
    public void startApp() {
        // App's onCreate has already run by the time the test gets the application, so its service
        // starts are waiting in the recorded list.
        app = (App) RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartSchedulesTheJobWhichRestartsTheCollector() {
        // Order matters: the collector comes first, and the keep-alive start is the next one read.
        assertEquals(PasteCopyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent keepAlive = shadowOf(app).getNextStartedService();
        // Creating and starting KeepLiveService is what registers the periodic job looked up
        // below.
        KeepLiveService service = Robolectric.buildService(KeepLiveService.class, keepAlive).create().startCommand(0, 1).get();

        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(7107);
        assertTrue(job.isPeriodic());
        // The collector isn't running, so the job's start brings it back, and the job is done.
        assertFalse(service.onStartJob(new JobParameters(null, null, 7107, new PersistableBundle(), null, null, 0, false, false, false, null, null, null)));
        assertEquals(PasteCopyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheCollector() {
        // Clears the launch starts so that only the start made by the boot receiver is read.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so idle is what runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PasteCopyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOffOpensTheOnePixelPageUntilScreenOn() {
        // Created only, never started; the test shows this is enough for screen-off to be acted
        // on, and destroying the collector later turns it off.
        ServiceController<PasteCopyService> collector = Robolectric.buildService(PasteCopyService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SCREEN_OFF, started.getAction());
        Activity page = Robolectric.buildActivity(Page2Activity.class, started).create().get();
        // The page is built from the recorded screen-off intent, and its window width of 1 is the
        // single pixel.
        assertEquals(1, page.getWindow().getAttributes().width);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen-on finishes the page that was opened for screen-off.
        assertTrue(page.isFinishing());

        // Once the collector is gone, the screen going off opens nothing.
        collector.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
