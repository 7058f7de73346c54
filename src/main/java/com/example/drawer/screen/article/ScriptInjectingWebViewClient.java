/*
 * Runs the script from a PageDetail once, after the first page load finishes. It wraps the script
 * in a function and calls that function through a javascript: URL. An empty script means nothing
 * is injected.
 */
package com.example.drawer.screen.article;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.drawer.data.DO.PageDetail;

import kotlin.jvm.internal.Intrinsics;

public final class ScriptInjectingWebViewClient extends WebViewClient {
  /**
   * onPageFinished can fire more than once, for example on redirects or later navigation. This
   * flag limits injection to the first call. A new client is built for each showPageDetail call,
   * so each load starts fresh.
   */
  private boolean injectPending = true;

  final PageDetail pageDetail;

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The flag is cleared before checking the script, so an empty script also uses up the one
    // chance to inject.
    if (this.injectPending) {
      this.injectPending = false;
      if (!Intrinsics.areEqual(this.pageDetail.getJs(), "")) {
        // Wrapping the script in a function keeps its var declarations local to that function
        // instead of on the page's global object.
        String js = "\n"
            + "                        function ad_and_other_helper(){" + this.pageDetail.getJs() + "};\n"
            + "                        ad_and_other_helper();\n                    ";

        // A null view throws a NullPointerException here, before loadUrl is called.
        if (view == null) {
          Intrinsics.throwNpe();
        }

        view.loadUrl("javascript:" + js);
      }
    }
  }

  ScriptInjectingWebViewClient(PageDetail pageDetail) {
    this.pageDetail = pageDetail;
  }
}
