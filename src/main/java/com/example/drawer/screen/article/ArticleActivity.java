/*
 * Shows a page in a WebView, described by a PageDetail passed to showPageDetail. That method sets
 * the cache mode and installs a ScriptInjectingWebViewClient before loading the URL. For the
 * bundled welcome page it also exposes a JavaScript bridge. onCreate sets up the WebView, the
 * progress bar, and a floating button that closes the activity. Scrolling down hides the button
 * and scrolling up shows it, and the fabVisible flag makes sure each slide animation starts only
 * when the state changes. Views are found through getCachedView, which remembers findViewById
 * results. softInputResizer is attached on resume, detached on pause, and released on destroy.
 */
package com.example.drawer.screen.article;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.drawer.R;
import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.screen.paste.PasteCopyService;
import com.example.drawer.screen.welcome.WelcomeActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import pl.droidsonroids.gif.GifImageView;

import unnamed.ArticleContract;
import unnamed.ArticleFragment;
import unnamed.DimensionUtils;
import unnamed.ImmersiveBaseActivity;
import unnamed.ResourceIds;
import unnamed.SoftInputResizer;

public final class ArticleActivity extends ImmersiveBaseActivity
    implements ArticleContract.ArticleView {

  private ArticleContract.ArticlePresenter presenter;

  private boolean fabVisible = true; // user can see it initially

  /**
   * Set to null in onDestroy, so the lifecycle methods check it before use.
   */
  private SoftInputResizer softInputResizer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article);
    this.softInputResizer = new SoftInputResizer(this);
    // View.setOnScrollChangeListener needs API 23, so on older devices the button never hides
    // while scrolling.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ((WebView)this.getCachedView(ResourceIds.Id.webview)).setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        int deltaY = scrollY - oldScrollY;

        // A 10px dead zone stops small jitters from toggling the button. Scrolling from 100 to 115
        // gives 15, which hides it. Scrolling from 100 to 95 gives -5, which does nothing.
        // Scrolling from 100 to 80 gives -20, which shows it.
        if (deltaY > 10) {
          this.hideFab();
        }else if(deltaY < -10) {
          this.showFab();
        }
      });
    }
    // Also calls showWebView, so the loading layout is hidden before any page is loaded.
    configureWebView();
    ((ImageView)this.getCachedView(ResourceIds.Id.btn_article_fab)).setOnClickListener(v -> ArticleActivity.this.finish());
  }

  public final void configureWebView() {
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setDomStorageEnabled(true);
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setJavaScriptEnabled(true);
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setLoadsImagesAutomatically(true);
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setAllowFileAccess(true);
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setDatabaseEnabled(true);
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setBlockNetworkImage(false);
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setDefaultTextEncodingName("UTF-8");
    // setMixedContentMode exists only from API 21 onward.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    ((WebView)this.getCachedView(ResourceIds.Id.webview)).setWebChromeClient( new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onProgressChanged(view, newProgress);
        // The bar is hidden only at exactly 100. Every other value makes it visible again and
        // updates its progress, so a new load shows it again.
        if (newProgress == 100) {
          ((ProgressBar)ArticleActivity.this.getCachedView(ResourceIds.Id.progress_bar)).setVisibility(View.GONE);
        } else {
          ((ProgressBar)ArticleActivity.this.getCachedView(ResourceIds.Id.progress_bar)).setVisibility(View.VISIBLE);
          ((ProgressBar)ArticleActivity.this.getCachedView(ResourceIds.Id.progress_bar)).setProgress(newProgress);
        }

      }
    });
    this.showWebView();
  }

  public final void showFab() {
    // Without this check, each scroll event past the threshold would restart the slide-in from the
    // hidden position, and the button would flicker.
    if (this.fabVisible == false) {
      this.fabVisible = true;
      ((ImageView)this.getCachedView(ResourceIds.Id.btn_article_fab)).startAnimation((Animation)(new ArticleActivity.FabSlideInAnimation()));
    }

  }

  public final void hideFab() {
    if (this.fabVisible == true) {
      this.fabVisible = false;
      ((ImageView)this.getCachedView(ResourceIds.Id.btn_article_fab)).startAnimation((Animation)(new ArticleActivity.FabSlideOutAnimation()));
    }

  }

  /**
   * Stores the presenter for the ArticleFragment class, cast to the article contract type.
   */
  @Override
  public void configure(TransactionHelper presenterFactory) {
    Intrinsics.checkParameterIsNotNull(presenterFactory, "presenterFactory");
    this.presenter = (ArticleContract.ArticlePresenter) presenterFactory.loadPresenter(ArticleFragment.class, null);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (this.softInputResizer != null) {
      this.softInputResizer.attach();
    }

  }

  @Override
  protected void onPause() {
    super.onPause();
    if (this.softInputResizer != null) {
      this.softInputResizer.detach();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).destroy();
    if (this.softInputResizer != null) {
      this.softInputResizer.release();
    }
    this.softInputResizer = null;
  }

  @Override
  public void showPageDetail(PageDetail pageDetail) {
    Intrinsics.checkParameterIsNotNull(pageDetail, "pageDetail");
    if (pageDetail.getCache()) {//是否使用缓存
      ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    } else {
      ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    // Only this exact asset URL gets media autoplay without a user tap and the bridge. The page
    // reaches the bridge in JavaScript as window.android, for example android.scrollTop().
    if (Intrinsics.areEqual(pageDetail.getUrl(), "file:///android_asset/welcome/index.html")) {
      ((WebView)this.getCachedView(ResourceIds.Id.webview)).getSettings().setMediaPlaybackRequiresUserGesture(false);
      ((WebView)this.getCachedView(ResourceIds.Id.webview)).addJavascriptInterface(new ArticleActivity.WebJsBridge(), "android");
    }

    ((WebView)this.getCachedView(ResourceIds.Id.webview)).setWebViewClient(new ScriptInjectingWebViewClient(pageDetail));
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).loadUrl(pageDetail.getUrl());
  }

  /**
   * Swaps the loading screen for the WebView. Clearing the GIF drawable stops the loading
   * animation from being kept around.
   */
  public final void showWebView() {
    ((WebView)this.getCachedView(ResourceIds.Id.webview)).setVisibility(View.VISIBLE);
    ((FrameLayout)this.getCachedView(ResourceIds.Id.loading_layout)).setVisibility(View.GONE);
    ((GifImageView)this.getCachedView(ResourceIds.Id.gif_js_loading)).setImageDrawable(null);
  }

  /**
   * Maps Integer view ids to View. It is created on first use by getCachedView.
   */
  private HashMap viewCache;

  @Override
  public View getCachedView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(Integer.valueOf(viewId));
    // A missing id stores null, so the next call for that id misses again and calls findViewById
    // again.
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), view);
    }

    return view;
  }

  /**
   * Moves the button down by 64dp, turned into pixels, linearly over 500ms. translationY keeps it
   * there afterwards. willChangeBounds returns true because the view's position changes.
   */
  public final class FabSlideOutAnimation extends Animation {
    @Override
    public boolean willChangeBounds() {
      return true;
    }

    private final int distance;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      Intrinsics.checkParameterIsNotNull(t, "t");
      // Offset = distance × time, so halfway through (0.5) the button has moved half the distance.
      // At 1.0 it is fully off position.
      ViewCompat.setTranslationY(ArticleActivity.this.getCachedView(ResourceIds.Id.btn_article_fab), distance * interpolatedTime);
    }

    public FabSlideOutAnimation() {
      this.setDuration(500L);
      this.setInterpolator((Interpolator)(new LinearInterpolator()));
    }

    {
      // This instance initializer runs before the constructor body, so distance is set before the
      // animation can start.
      this.distance = DimensionUtils.Companion.dpToPx(ArticleActivity.this, 64);
    }
  }

  public final class FabSlideInAnimation extends Animation {
    @Override
    public boolean willChangeBounds() {
      return true;
    }

    private final int distance;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      Intrinsics.checkParameterIsNotNull(t, "t");
      // The reverse of the slide-out: the offset goes from distance at time 0 to 0 at time 1,
      // which brings the button back to its resting place.
      ViewCompat.setTranslationY(ArticleActivity.this.getCachedView(ResourceIds.Id.btn_article_fab), distance * (1 - interpolatedTime));
    }

    public FabSlideInAnimation() {
      this.setDuration(500L);
      this.setInterpolator((Interpolator)(new LinearInterpolator()));
    }

    {
      this.distance = DimensionUtils.Companion.dpToPx(ArticleActivity.this, 64);
    }
  }

  public final class WebJsBridge {

    @JavascriptInterface
    public final void gotoWechat() {
      Toast.makeText(ArticleActivity.this, "已复制小助手微信号到剪贴板", Toast.LENGTH_LONG).show();
      Intent intent = new Intent(ArticleActivity.this, PasteCopyService.class);
      intent.setAction(PasteCopyService.Companion.getActionCopyWechat());
      startService(intent);
    }

    @JavascriptInterface
    public final void scrollTop() {
      ((WebView)ArticleActivity.this.getCachedView(ResourceIds.Id.webview)).post(new Runnable() {
        @Override
        public final void run() {
          ((WebView)ArticleActivity.this.getCachedView(ResourceIds.Id.webview)).scrollTo(0,0);
        }
      });
    }

    @JavascriptInterface
    public final void gotoPermmition() {
      Intent intent = new Intent(ArticleActivity.this, WelcomeActivity.class);
      intent.setAction("REQUEST_PERMISSION_VIEW");
      ArticleActivity.this.startActivity(intent);
    }
  }
}
