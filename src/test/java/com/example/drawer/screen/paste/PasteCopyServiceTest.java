/*
 * Exercises PasteCopyService, the clipboard collector that App starts at launch. Text put on the
 * clipboard raises a floating overlay button, a tap on it is relayed through Page2Activity back to
 * the service, and the service stores a page row. A link becomes a news row with its host as
 * source, titled by the page's title, or by the URL itself when the page can't be read or
 * CloudStandIn is down. Plain text becomes a note row with source 随手记, cut after its first full
 * stop. Robolectric records started activities and services without running them, so each tap and
 * share is replayed by hand, and results are read straight from the page table.
 */
package com.example.drawer.screen.paste;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.example.drawer.App;
import com.example.drawer.CloudStandIn;
import com.example.drawer.screen.page2.Page2Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import unnamed.AppComponents;
import unnamed.DrawerDatabase;

@RunWith(RobolectricTestRunner.class)
public class PasteCopyServiceTest {
    private App app;
    /**
     * Kept for the whole test so every later intent reaches the same service instance through
     * withIntent and startCommand.
     */
    private ServiceController<PasteCopyService> service;
    private ClipboardManager clipboard;

    @BeforeClass
    public static void cloud() throws Exception {
        CloudStandIn.start();
    }

    @Before
    public void startCollector() {
        app = (App) RuntimeEnvironment.getApplication();
        // The database helper is a process-wide singleton; each test gets its own database.
        DrawerDatabase.setInstance(null);
        AppComponents.INSTANCE.init(app);
        // App.startServices asked for the collector first; run it as the system would.
        Intent started = shadowOf(app).getNextStartedService();
        // Setup fails if anything other than the collector was the first service started.
        assertEquals(PasteCopyService.class.getName(), started.getComponent().getClassName());
        // Cleared so that getNextStartedService afterwards returns only starts caused by the test
        // itself.
        shadowOf(app).clearStartedServices();
        service = Robolectric.buildService(PasteCopyService.class, started).create().startCommand(0, 1);
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Lets the service add its overlay window, which tap and overlays read back from the
        // window manager.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void cloudUp() throws Exception {
        // Brings CloudStandIn back up after linkIsSavedAsNewsWhenTheCloudIsDown, so a later test
        // does not start with the cloud down.
        CloudStandIn.up();
    }

    @Test
    public void copiedTextIsCollectedThroughTheFloatingButton() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        site.createContext("/a", exchange -> {
            // The page holds nothing but a title, and that title is what the news row must carry.
            byte[] page = "<html><head><title>牛奶的做法</title></head></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        String url = "http://localhost:" + site.getAddress().getPort() + "/a";
        try {
            copyAndTap(url);
            CloudStandIn.await(() -> rows("news", "牛奶的做法", "localhost") == 1);
        } finally {
            // Stopped even when the wait fails, so the port is released.
            site.stop(0);
        }
        // The same service then takes plain text: 买牛奶。记得 is cut after its first full stop to 买牛奶。
        // and stored as a note.
        copyAndTap("买牛奶。记得");
        CloudStandIn.await(() -> rows("note", "买牛奶。", "随手记") == 1);
    }

    @Test
    public void secondTapRightAfterASaveLeavesTheButtonHidden() throws Exception {
        copyAndTap("买面包。");
        CloudStandIn.await(() -> rows("note", "买面包。", "随手记") == 1);
        // The button is still showing right after the save, so tap can click it; once the relay is
        // handled and five simulated seconds pass, no overlay window may remain.
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, overlays().size());
    }

    @Test
    public void unreadableLinkIsSavedAsNewsTitledByItsUrl() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port that nothing listens on, so
        // fetching the link fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Since the fetch cannot succeed, the title falls back to the URL itself, and the source
        // is still its host, localhost.
        String url = "https://localhost:" + closedPort + "/a";
        copyAndTap(url);
        CloudStandIn.await(() -> rows("news", url, "localhost") == 1);
    }

    @Test
    public void linkIsSavedAsNewsWhenTheCloudIsDown() throws Exception {
        // With the cloud down the link is still saved, titled by its URL and with its host
        // example.org as source.
        CloudStandIn.down();
        copyAndTap("https://example.org/a");
        CloudStandIn.await(() -> rows("news", "https://example.org/a", "example.org") == 1);
    }

    @Test
    public void sharedTextIsSaved() throws Exception {
        // 周末去爬山。带水 must be cut to its first sentence 周末去爬山。, just as copied text is.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "周末去爬山。带水");
        // Page2Activity takes the share and starts the collector; that recorded start is then
        // delivered to the existing service.
        Robolectric.buildActivity(Page2Activity.class, share).create();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        CloudStandIn.await(() -> rows("note", "周末去爬山。", "随手记") == 1);
    }

    @Test
    public void copyWechatPutsTheHelpersIdOnTheClipboard() {
        service.withIntent(new Intent(app, PasteCopyService.class).setAction(PasteCopyService.Companion.getActionCopyWechat())).startCommand(0, 2);
        assertEquals("YOUR_HELPER_WECHAT_ID", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Copies the text, taps the floating button and lets Page2Activity relay the tap. */
    private void copyAndTap(String text) {
        // Setting the clip and draining the looper lets the service react to the new clip and show
        // its overlay before tap looks for it.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
        shadowOf(Looper.getMainLooper()).idle();
        tap();
    }

    private void tap() {
        List<View> overlays = overlays();
        // The newest overlay is the last view in the list, so that is the one clicked.
        overlays.get(overlays.size() - 1).performClick();
        // The click only starts Page2Activity with the paste-copy action; creating that activity
        // starts the service again, and this intent is delivered by hand.
        Intent relay = shadowOf(app).getNextStartedActivity();
        assertEquals(PasteCopyService.Companion.getActionPasteCopy(), relay.getAction());
        Robolectric.buildActivity(Page2Activity.class, relay).create();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static int rows(String type, String title, String source) {
        return AppComponents.INSTANCE.getRepository().transaction(db -> {
            // Counts the matching rows rather than reading them, so a duplicate save would give 2
            // and fail the == 1 waits.
            try (Cursor cursor = db.rawQuery("select id from page where type = ? and title = ? and source = ?", new String[]{type, title, source})) {
                return cursor.getCount();
            }
        });
    }
}
