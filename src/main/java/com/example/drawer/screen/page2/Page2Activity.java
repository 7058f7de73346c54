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
    this.presenter = (ReaderContract.ReaderPresenter) presenterFactory.loadPresenter(ReaderFragment.class, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_page2);
    String action = this.getIntent().getAction();
    Intent serviceIntent = null;
    if (Intrinsics.areEqual(action, PasteCopyService.Companion.getActionPasteCopy())) {

      serviceIntent = new Intent(this, PasteCopyService.class);
      serviceIntent.setAction(PasteCopyService.Companion.getActionCollectText());
      this.startService(serviceIntent);
      this.finish();
    } else if (Intrinsics.areEqual(action, "android.intent.action.SEND")) {

      String s = this.getIntent().getType();
      if (s != null) {
        switch (s) {
          case "text/plain":
            serviceIntent = new Intent(this, PasteCopyService.class);
            serviceIntent.setAction(PasteCopyService.Companion.getActionShareText());

            String stringType;
            if ((stringType = this.getIntent().getStringExtra("android.intent.extra.TEXT")) == null) {
              stringType = "";
            }
            String shareTxt = stringType;
            serviceIntent.putExtra("share_text", shareTxt);
            this.startService(serviceIntent);
            this.finish();
            break;
          default:
            break;
        }
      }
    } else if (Intrinsics.areEqual(action, "android.intent.action.SCREEN_OFF")) {
      ScreenOffLauncher launcher = ScreenOffLauncher.Companion.getOrCreate(this);
      launcher.setActivity(this);
    }
  }

  @Override
  public void overridePendingTransition(int enterAnim, int exitAnim) {
    super.overridePendingTransition(R.anim.always_bottom, exitAnim);
  }

  private HashMap viewCache4;

  @Override
  public View getCachedView(int viewId) {
    if (this.viewCache4 == null) {
      this.viewCache4 = new HashMap();
    }

    View view = (View)this.viewCache4.get(Integer.valueOf(viewId));
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache4.put(Integer.valueOf(viewId), view);
    }

    return view;
  }
}
