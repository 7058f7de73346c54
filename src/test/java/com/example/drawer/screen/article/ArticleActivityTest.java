package com.example.drawer.screen.article;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.drawer.CloudStandIn;
import com.example.drawer.R;
import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.screen.paste.PasteCopyService;
import com.example.drawer.screen.welcome.WelcomeActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ActivityRouter;
import unnamed.AppComponents;
import unnamed.ArticleFragment;
import unnamed.DrawerDatabase;
import unnamed.PageRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @BeforeClass
    public static void startCloud() throws IOException {
        CloudStandIn.start();
    }

    @Before
    public void freshDatabase() {
        // The database helper is a process-wide singleton; each test gets its own database.
        DrawerDatabase.setInstance(null);
        // init runs only after the singleton is cleared, so it never picks up the previous test's
        // database.
        AppComponents.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /** Saves a news page and opens it the way a tap on its row does, through the router. */
    private static ArticleActivity open(String url, String js, boolean cache) throws Exception {
        PageDetail page = PageDetail.Companion.create();
        page.setType("news");
        page.setUrl(url);
        page.setJs(js);
        page.setCache(cache);
        // blockingFirst waits for the save, so the page is stored before the activity asks for it
        // by id.
        PageRepository.INSTANCE.savePage(page, false).blockingFirst();
        // A bare Activity stands in for the list screen; its shadow records the intent the router
        // starts instead of launching it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.Companion.getService().openArticle(list, page.getId());
        // Taking the router's own intent means the test opens the screen with exactly the extras a
        // real tap would pass.
        Intent intent = shadowOf(list).getNextStartedActivity();
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        // Loading happens on background threads; await keeps idling the main looper, for up to 10
        // seconds, until the shadow reports the saved URL.
        CloudStandIn.await(() -> url.equals(web.getLastLoadedUrl()));
        return activity;
    }

    @Test
    public void showsSavedPageWithFabThatHidesOnScrollAndCloses() throws Exception {
        ArticleActivity activity = open("http://drawer.example/news", "", true);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The page was saved with cache true, which is expected to give LOAD_CACHE_ELSE_NETWORK.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // Scrolling down 200 px must start the slide-out animation on the FAB, and scrolling back
        // to the top must start the slide-in.
        webView.scrollTo(0, 200);
        assertTrue(activity.findViewById(R.id.btn_article_fab).getAnimation() instanceof ArticleActivity.FabSlideOutAnimation);
        webView.scrollTo(0, 0);
        assertTrue(activity.findViewById(R.id.btn_article_fab).getAnimation() instanceof ArticleActivity.FabSlideInAnimation);

        activity.findViewById(R.id.btn_article_fab).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void welcomeArticleBridgeCopiesWechatAndOpensPermissionPanel() throws Exception {
        ArticleActivity activity = open("file:///android_asset/welcome/index.html", "", false);
        // The object registered under the name "android" is cast to the bridge type so the test
        // can call it as the page's script would.
        ArticleActivity.WebJsBridge bridge = (ArticleActivity.WebJsBridge)
                shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("android");

        // Earlier service starts are cleared, so the next started service can only come from
        // gotoWechat.
        shadowOf(activity).clearStartedServices();
        bridge.gotoWechat();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(PasteCopyService.class.getName(), service.getComponent().getClassName());
        assertEquals(PasteCopyService.Companion.getActionCopyWechat(), service.getAction());

        bridge.gotoPermmition();
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("REQUEST_PERMISSION_VIEW", welcome.getAction());
    }

    @Test
    public void pageLoadedAfterLeavingIsNotShown() throws Exception {
        PageDetail page = PageDetail.Companion.create();
        page.setUrl("http://drawer.example/late");
        PageRepository.INSTANCE.savePage(page, false).blockingFirst();
        List<Runnable> held = new ArrayList<>();
        // Every IO-scheduler task is parked in held instead of running, so the page load is still
        // pending when the screen is torn down.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(held::add));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("PAGE_ID", page.getId());
            ActivityController<ArticleActivity> screen = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
            // The presenter fragment is kept from before destroy, because the test calls it
            // afterwards.
            Fragment presenter = screen.get().getFragmentManager().findFragmentByTag(ArticleFragment.class.getCanonicalName());
            // The screen is destroyed first, then the parked tasks run and the looper delivers
            // their results; the WebView must still have loaded nothing.
            screen.pause().stop().destroy();
            while (!held.isEmpty()) held.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf((WebView) screen.get().findViewById(R.id.webview)).getLastLoadedUrl());
            // A message for a screen that is gone is dropped.
            ((ArticleFragment) presenter).onError(new Exception("offline"));
        } finally {
            // Reset in finally so the IO handler does not leak into later tests, even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void pageScriptIsInjectedOnceAndOnlyWhenThere() throws Exception {
        ArticleActivity activity = open("http://drawer.example/ad", "hideAds();", false);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // onPageFinished is called by hand to stand for the page finishing; a page with a script
        // must get one javascript: load that contains it.
        client.onPageFinished(webView, "http://drawer.example/ad");
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("hideAds();"));
        // A second finish on the same page must leave the plain URL as the last load, which shows
        // the script is not injected again.
        webView.loadUrl("http://drawer.example/ad#next");
        client.onPageFinished(webView, "http://drawer.example/ad#next");
        assertEquals("http://drawer.example/ad#next", shadowOf(webView).getLastLoadedUrl());

        // With an empty script, finishing the page must load nothing beyond the page itself.
        ArticleActivity plain = open("http://drawer.example/plain", "", false);
        WebView plainView = (WebView) plain.findViewById(R.id.webview);
        shadowOf(plainView).getWebViewClient().onPageFinished(plainView, "http://drawer.example/plain");
        assertEquals("http://drawer.example/plain", shadowOf(plainView).getLastLoadedUrl());
    }
}
