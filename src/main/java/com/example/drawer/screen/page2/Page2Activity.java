/*
 * Sorts incoming intents by their action. A paste-copy request starts PasteCopyService to collect
 * text, then closes the activity. A plain-text SEND passes the shared text to the service as
 * share-text, then closes. SCREEN_OFF registers this activity with ScreenOffLauncher and leaves it
 * open. Any other action or type just shows the layout.
 */
package com.example.drawer.screen.page2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.drawer.R;
import com.example.drawer.screen.paste.PasteCopyService;

import java.util.HashMap;

import unnamed.ImmersiveBaseActivity;
import unnamed.ReaderContract;
import unnamed.ReaderFragment;
import unnamed.ScreenOffLauncher;
import kotlin.jvm.internal.Intrinsics;

public final class Page2Activity extends ImmersiveBaseActivity
    implements ReaderContract.ReaderView {

  private ReaderContract.ReaderPresenter presenter;

  @Override
  public void configure(TransactionHelper presenterFactory) {
    Intrinsics.checkParameterIsNotNull(presenterFactory, "presenterFactory");
    // Stores the presenter for the ReaderFragment class, cast to the reader contract type.
    this.presenter = (ReaderContract.ReaderPresenter) presenterFactory.loadPresenter(ReaderFragment.class, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_page2);
    String action = this.getIntent().getAction();
    Intent serviceIntent = null;
    // finish() comes right after startService because this activity only passes the request on.
    if (Intrinsics.areEqual(action, PasteCopyService.Companion.getActionPasteCopy())) {

      serviceIntent = new Intent(this, PasteCopyService.class);
      serviceIntent.setAction(PasteCopyService.Companion.getActionCollectText());
      this.startService(serviceIntent);
      this.finish();
    } else if (Intrinsics.areEqual(action, "android.intent.action.SEND")) {

      String type = this.getIntent().getType();
      // Switching on a null String throws a NullPointerException, so a SEND with no type is
      // ignored.
      if (type != null) {
        switch (type) {
          // Switching on a String uses equals, so only the exact value "text/plain" matches. A
          // value with parameters, or "text/html", goes to default and the activity stays open.
          case "text/plain":
            serviceIntent = new Intent(this, PasteCopyService.class);
            serviceIntent.setAction(PasteCopyService.Companion.getActionShareText());

            String sharedText;
            // If EXTRA_TEXT is missing, it is replaced with "", so the service always gets a
            // non-null "share_text" extra.
            if ((sharedText = this.getIntent().getStringExtra("android.intent.extra.TEXT")) == null) {
              sharedText = "";
            }
            serviceIntent.putExtra("share_text", sharedText);
            this.startService(serviceIntent);
            this.finish();
            break;
          default:
            break;
        }
      }
    } else if (Intrinsics.areEqual(action, "android.intent.action.SCREEN_OFF")) {
      // The launcher is fetched or created for this context, then pointed at this activity.
      ScreenOffLauncher launcher = ScreenOffLauncher.Companion.getOrCreate(this);
      launcher.setActivity(this);
    }
  }

  @Override
  public void overridePendingTransition(int enterAnim, int exitAnim) {
    // Every transition asked for through this method uses R.anim.always_bottom as the entering
    // animation, whatever enterAnim was passed. The caller's exit animation is kept.
    super.overridePendingTransition(R.anim.always_bottom, exitAnim);
  }

  private HashMap viewCache;

  /**
   * Stores views by id after the first findViewById. An id that was not found stores null and is
   * looked up again on the next call.
   */
  @Override
  public View getCachedView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(Integer.valueOf(viewId));
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), view);
    }

    return view;
  }
}
