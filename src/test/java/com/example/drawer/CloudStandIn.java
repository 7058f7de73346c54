package com.example.drawer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import cloud.CloudServer;
import cloud.WechatSignInServer;

/**
 * Runs the cloud and WeChat sign-in stand-ins once for the whole test run on free localhost ports
 * and points the app's settings at them. The app's cloud API is built once per run, so this must
 * start before the first test that reaches the cloud (call it from @BeforeClass).
 */
public final class CloudStandIn {
    private static File dir;
    private static CloudServer cloud;
    private static int cloudPort;
    private static boolean down;

    public static synchronized File start() throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("cloud").toFile();
            cloud = new CloudServer(dir);
            // Port 0 takes any free port. The port is kept so up() can reopen the same one,
            // because the URL set below stays fixed for the whole run.
            cloudPort = cloud.start(0);
            System.setProperty("drawer.cloud.url", "http://localhost:" + cloudPort + "/");
            int signInPort = new WechatSignInServer(new File(dir, "wechat_accounts.json")).start(0);
            System.setProperty("drawer.wechat.url", "http://localhost:" + signInPort + "/");
        }
        return dir;
    }

    /** Makes the cloud unreachable until up() (the data stays in the data directory). */
    public static synchronized void down() {
        cloud.stop();
        down = true;
    }

    public static synchronized void up() throws IOException {
        // Restarts only after down(), and on the port the app is already pointed at.
        if (down) cloud.start(cloudPort);
        down = false;
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles the main looper on each pass so that results posted back from background
            // threads are delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
