/*
 * Runs the app's entry screen, which shows one of three panels in turn: a first-launch intro
 * video, an update notice, or a checklist for the overlay (draw over other apps) and auto-start
 * permissions. Startup state lives in an InitInfo that onCreate loads from the default Paper book.
 * A background update fetch refreshes it, and new threads write it back whenever the flow changes
 * it. onResume runs runStartupFlow each time the screen comes back, so returning from a settings
 * screen checks the permissions again. When both permissions are already recorded as granted the
 * flow goes straight to the main screen. When the screen is launched with the permission-request
 * action it shows the checklist and never writes its InitInfo back.
 */
package com.example.drawer.screen.welcome;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.drawer.data.DO.InitInfo;
import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.UpdateInfo;
import com.example.drawer.screen.main.MainActivity;

import io.paperdb.Paper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ImmersiveBaseActivity;
import unnamed.MessageView;
import unnamed.PageRepository;
import unnamed.PageRepository2;
import unnamed.Permissions;
import unnamed.ReaderContract;
import unnamed.ReaderFragment;
import unnamed.ResourceIds;

/**
 * Implements the reader view, so a presenter can be attached in configure and messages shown
 * through showMessage.
 */
public final class WelcomeActivity extends ImmersiveBaseActivity implements ReaderContract.ReaderView {
    public static final WelcomeActivity.Companion companion = new WelcomeActivity.Companion((DefaultConstructorMarker)null);
    /**
     * Startup state, assigned on both onCreate paths. getInitInfo reads it and throws while it is
     * still unset.
     */
    public InitInfo initInfo;
    private ReaderContract.ReaderPresenter presenter;
    /**
     * In-memory grant flags. updateHasPermitted sets InitInfo.hasPermitted only when this flag and
     * overlayGranted are both true.
     */
    private boolean autoStartGranted;
    private boolean overlayGranted;
    /**
     * android.resource URI that points at the bundled intro video played on first launch.
     */
    private final String videoPath = Uri.parse(new StringBuilder().append("android.resource://com.example.drawer/")
            .append(com.example.drawer.R.raw.chouti_first_enter_anime_se_cut_1920x1080_no_button).toString()).toString();
    /**
     * Request code that ties the overlay settings screen started in requestOverlayPermission to
     * its result in onActivityResult.
     */
    private final int overlayRequestCode;
    /**
     * True when the screen is launched with the permission-request action. In that case the
     * checklist is shown without the shortcut to the main screen, the delay text just finishes the
     * screen, and InitInfo is never saved.
     */
    private boolean fromPermissionRequest;
    /**
     * When true, onResume waits 2000 ms before running the startup flow and clears this flag
     * first.
     */
    private boolean resumeDelayed;
    private final int delayCount;
    /**
     * Id-to-view cache used by getCachedView, created on first use.
     */
    private HashMap views;

    public WelcomeActivity() {
        this.overlayRequestCode = 1234;
        this.delayCount = 24;
    }

    public void showMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        MessageView.MessageViewDefaults.showMessage(this, msg);
    }

    public final void setAutoStartGranted(boolean granted) {
        this.autoStartGranted = granted;
    }

    /**
     * Returns initInfo, or throws an uninitialized-property exception if onCreate has not assigned
     * it yet.
     */
    public final InitInfo getInitInfo() {
        InitInfo info = this.initInfo;
        if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("initInfo");
        }

        return info;
    }

    public final void setResumeDelayed(boolean delayed) {
        this.resumeDelayed = delayed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.example.drawer.R.layout.activity_welcome);
        // The listeners look up views, so this call must come after setContentView.
        this.setupClickListeners();
        Intent intent = this.getIntent();
        if ((intent != null ? intent.getAction() : null) != null) {
            Intent currentIntent = this.getIntent();
            // Permission-request launch: a new InitInfo with null update info replaces the stored
            // one, so the update panel cannot appear. The method also returns before the welcome
            // button listener and the update fetch are set up.
            if (Intrinsics.areEqual(currentIntent != null ? currentIntent.getAction() : null, "REQUEST_PERMISSION_VIEW")) {
                this.resumeDelayed = false;
                this.fromPermissionRequest = true;
                this.initInfo = new InitInfo(false, true, (UpdateInfo)null);
                return;
            }
        }

        // Saved startup state, or a default InitInfo when nothing has been saved yet.
        Object result = Paper.book("default").read("initInfo", new InitInfo());
        Intrinsics.checkNotNullExpressionValue(result, "Paper.book(\"default\").read(\"initInfo\", InitInfo())");
        this.initInfo = (InitInfo)result;
        ((Button)this.getCachedView(ResourceIds.Id.btn_welcome)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The intro video reveals this button when it completes. Pressing it reruns the
                // flow, which by then has isFirst cleared and so skips the intro.
                WelcomeActivity.this.runStartupFlow();
            }
        }));
        // The fetch is asynchronous, so the runStartupFlow that follows from onResume may still
        // see the update info saved on an earlier launch.
        this.loadUpdateInfo();
    }

    /**
     * Loads update info on an IO thread. On the main thread it then stores the result in initInfo
     * and saves the whole InitInfo.
     */
    public final void loadUpdateInfo() {
        PageRepository2.INSTANCE.getUpdateInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer<UpdateInfo>() {
            @Override
            public final void accept(UpdateInfo it) {
                WelcomeActivity.this.getInitInfo().setUpdateInfo(it);
                Paper.book("default").write("initInfo", WelcomeActivity.this.getInitInfo());
            }
        }));
    }

    public final void setupClickListeners() {
        ((LinearLayout)this.getCachedView(ResourceIds.Id.permission_overlays)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The overlay permission API exists from API 23. Below that, and for the one
                // manufacturer matched here, the helper's settings screen opens instead. That
                // screen is also the fallback when starting the system screen throws.
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        if (Intrinsics.areEqual(WelcomeActivity.manufacturerOf(WelcomeActivity.this), "Meizu")) {
                            Permissions.openPermissionSettings((Context)WelcomeActivity.this.getApplicationContext());
                        } else {
                            WelcomeActivity.this.requestOverlayPermission();
                        }
                    } catch (Exception e) {
                        Permissions.openPermissionSettings((Context)WelcomeActivity.this.getApplicationContext());
                    }
                } else {
                    Permissions.openPermissionSettings((Context)WelcomeActivity.this.getApplicationContext());
                }

            }
        }));
        ((LinearLayout)this.getCachedView(ResourceIds.Id.permission_autoStart)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The settings screen reports nothing back, so the grant is assumed. The flag is
                // set at once, hasPermitted is checked again, and the stored auto-start flag is
                // written true on a new thread for checkAutoStart to find later.
                WelcomeActivity.this.openAutoStartSettings();
                WelcomeActivity.this.setAutoStartGranted(true);
                WelcomeActivity.this.updateHasPermitted();
                ThreadsKt.thread(true, false, null, null, -1, AutoStartWriter.INSTANCE);
            }
        }));
        ((TextView)this.getCachedView(ResourceIds.Id.permission_delay)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Skips the checklist. In permission-request mode runStartupFlow replaces this
                // listener with one that only finishes the screen.
                WelcomeActivity.this.openMainActivity();
            }
        }));
    }

    /**
     * Besides setting the flag and changing the overlay row's icon, text color and label, this is
     * the only place that makes the auto-start row visible. It then checks whether both
     * permissions are now granted.
     */
    public final void onOverlayGranted() {
        this.overlayGranted = true;
        ((ImageView)this.getCachedView(ResourceIds.Id.img_permission_overlays)).setImageResource(com.example.drawer.R.drawable.icon_first_home_ok);
        ((TextView)this.getCachedView(ResourceIds.Id.text_permission_overlays)).setTextColor(Color.parseColor("#DC4C4E"));
        ((TextView)this.getCachedView(ResourceIds.Id.text_permission_overlays)).setText((CharSequence)"已开通");
        ((LinearLayout)this.getCachedView(ResourceIds.Id.permission_autoStart)).setVisibility(View.VISIBLE);
        this.updateHasPermitted();
    }

    /**
     * Reads the stored auto-start flag on an IO thread. onAutoStartGranted runs on the main thread
     * only when the flag is true; false leaves the row as it is.
     */
    public final void checkAutoStart() {
        Observable.create(AutoStartQuery.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean isAutoStart) {
                Intrinsics.checkNotNullExpressionValue(isAutoStart, "isAutoStart");
                if (isAutoStart) {
                    WelcomeActivity.this.onAutoStartGranted();
                }

            }
        }));
    }

    /**
     * Sets the flag, checks hasPermitted again, then changes the auto-start row's icon, text color
     * and label. It does not change any row's visibility.
     */
    public final void onAutoStartGranted() {
        this.autoStartGranted = true;
        this.updateHasPermitted();
        ((ImageView)this.getCachedView(ResourceIds.Id.img_permission_autoStart)).setImageResource(com.example.drawer.R.drawable.icon_first_home_ok_down);
        ((TextView)this.getCachedView(ResourceIds.Id.text_permission_autoStart)).setTextColor(Color.parseColor("#DC4C4E"));
        ((TextView)this.getCachedView(ResourceIds.Id.text_permission_autoStart)).setText((CharSequence)"已开通");
    }

    /**
     * Returns Build.MANUFACTURER, checked to be non-null. Callers compare it with exact,
     * case-sensitive string equality.
     */
    private final String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "Build.MANUFACTURER");
        return manufacturer;
    }

    /**
     * Opens an auto-start management screen. Each listed manufacturer name maps to an explicit
     * component or an action; any other device gets this app's details page in system settings.
     */
    public final void openAutoStartSettings() {
        Intent it = new Intent();

        try {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e("AutoStartSettings", "******************当前手机型号为：" + this.getManufacturer());
            // Stays null in the branches that set only an action, so the setComponent(null) below
            // leaves the intent to be resolved by its action.
            ComponentName componentName = (ComponentName)null;
            if (Intrinsics.areEqual(this.getManufacturer(), "Xiaomi")) {
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (Intrinsics.areEqual(this.getManufacturer(), "Letv")) {
                it.setAction("com.letv.android.permissionautoboot");
            } else if (Intrinsics.areEqual(this.getManufacturer(), "samsung")) {
                componentName = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
            } else if (Intrinsics.areEqual(this.getManufacturer(), "HUAWEI")) {
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            } else if (Intrinsics.areEqual(this.getManufacturer(), "vivo")) {
                componentName = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
            } else if (Intrinsics.areEqual(this.getManufacturer(), "Meizu")) {
                componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
            } else if (Intrinsics.areEqual(this.getManufacturer(), "OPPO")) {
                componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
            } else if (Intrinsics.areEqual(this.getManufacturer(), "ulong")) {
                componentName = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            } else if (Build.VERSION.SDK_INT >= 9) {
                it.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                it.setData(Uri.fromParts("package", this.getPackageName(), (String)null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                it.setAction("android.intent.action.VIEW");
                it.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                it.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
            }

            it.setComponent(componentName);
            this.startActivity(it);
        } catch (Exception e) {
            Intent settingsIntent = new Intent("android.settings.SETTINGS");
            this.startActivity(settingsIntent);
        }

    }

    /**
     * When drawing over other apps is not yet allowed, starts the system overlay settings page for
     * this package and waits for its result. Otherwise it marks the permission granted at once.
     */
    @TargetApi(23)
    public final void requestOverlayPermission() {
        if (!Settings.canDrawOverlays((Context)this)) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.getPackageName()));
            this.startActivityForResult(intent, this.overlayRequestCode);
        } else {
            this.onOverlayGranted();
        }

    }

    @Override
    @TargetApi(23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored and the permission is read again from Settings; if it is still
        // denied, a message asks for it. This runs before onResume, which then reruns the startup
        // flow.
        if (Build.VERSION.SDK_INT >= 23 && requestCode == this.overlayRequestCode) {
            if (!Settings.canDrawOverlays((Context)this)) {
                this.showMessage("请允许悬浮窗权限");
            } else {
                this.onOverlayGranted();
            }
        }

    }

    /**
     * Hides all three panels, then fills one from initInfo and the flags: the intro on first
     * launch, the update notice when a newer version is known, otherwise the redirect or the
     * permission checklist. It runs on every onResume and from the welcome button, so each branch
     * must cope with running many times.
     */
    public final void runStartupFlow() {
        try {
            ((FrameLayout)this.getCachedView(ResourceIds.Id.activity_welcome)).setVisibility(View.GONE);
            this.getCachedView(ResourceIds.Id.activity_update).setVisibility(View.GONE);
            ((FrameLayout)this.getCachedView(ResourceIds.Id.activity_permission)).setVisibility(View.GONE);
            InitInfo info = this.initInfo;
            if (info == null) {
                Intrinsics.throwUninitializedPropertyAccessException("initInfo");
            }

            if (info.isFirst()) {
                ((FrameLayout)this.getCachedView(ResourceIds.Id.activity_welcome)).setVisibility(View.VISIBLE);
                // Builds a pinned intro page that points at a bundled asset.
                PageDetail cutToPage = PageDetail.Companion.create();
                cutToPage.setTop(true);
                cutToPage.setType("news");
                cutToPage.setTitle("从这里开始，15秒学会用抽屉");
                cutToPage.setSource("抽屉");
                cutToPage.setUrl("file:///android_asset/welcome/index.html");
                // The page is saved on an IO thread through subscribe() with no consumers. The
                // welcome button is then hidden and the video started; the button comes back,
                // fading to full opacity over one second, only when the video completes.
                PageRepository.INSTANCE.savePage(cutToPage, false).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
                ((Button)this.getCachedView(ResourceIds.Id.btn_welcome)).setVisibility(View.GONE);
                ((VideoView)this.getCachedView(ResourceIds.Id.videoView)).setVideoPath(this.videoPath);
                ((VideoView)this.getCachedView(ResourceIds.Id.videoView)).start();
                ((VideoView)this.getCachedView(ResourceIds.Id.videoView)).setOnCompletionListener((MediaPlayer.OnCompletionListener)(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer it) {
                        ((Button)WelcomeActivity.this.getCachedView(ResourceIds.Id.btn_welcome)).setVisibility(View.VISIBLE);
                        ((Button)WelcomeActivity.this.getCachedView(ResourceIds.Id.btn_welcome)).animate().alpha(1.0F).setDuration(1000L).start();
                    }
                }));
                // isFirst is cleared and saved right away, so the intro does not show on later
                // launches even if the video is not watched to the end.
                InitInfo welcomeInfo = this.initInfo;
                if (welcomeInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("initInfo");
                }

                welcomeInfo.setFirst(false);
                final class SaveFirstLaunchInfo extends Lambda implements Function0 {
                    public final void save() {
                        Paper.book("default").write("initInfo", WelcomeActivity.this.getInitInfo());
                    }

                    @Override
                    public Object invoke() {
                        this.save();
                        return Unit.INSTANCE;
                    }

                    SaveFirstLaunchInfo() {
                        super(0);
                    }
                }
                // thread(...) starts a new non-daemon thread at once, with default name and
                // priority, and runs the save in it.
                ThreadsKt.thread(true, false, null, null, -1, new SaveFirstLaunchInfo());
            } else {
                info = this.initInfo;
                if (info == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("initInfo");
                }

                int index;
                StringBuilder builder;
                int lastIndex;
                Object update;
                // The update branch opens only when the known update's code is greater than the
                // installed versionCode. For example, 12 against 11 shows the notice, while 11
                // against 11 falls through to the permission logic.
                if (info.getUpdateInfo() != null) {
                    info = this.initInfo;
                    if (info == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("initInfo");
                    }

                    update = info.getUpdateInfo();
                    if (update == null) {
                        Intrinsics.throwNpe();
                    }

                    // getPackageInfo declares a checked exception. Here it can escape only through
                    // the rethrow at the end of this method.
                    if (((UpdateInfo)update).getCode() > this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode) {
                        this.getCachedView(ResourceIds.Id.activity_update).setVisibility(View.VISIBLE);
                        TextView versionView = (TextView)this.getCachedView(ResourceIds.Id.text_update_version);
                        builder = (new StringBuilder()).append("(版本");
                        info = this.initInfo;
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("initInfo");
                        }

                        update = info.getUpdateInfo();
                        if (update == null) {
                            Intrinsics.throwNpe();
                        }

                        versionView.setText((CharSequence)builder.append(((UpdateInfo)update).getVersion_name()).append(")").toString());
                        ((TextView)this.getCachedView(ResourceIds.Id.text_update_content)).setText((CharSequence)"");
                        info = this.initInfo;
                        if (info == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("initInfo");
                        }

                        update = info.getUpdateInfo();
                        if (update == null) {
                            Intrinsics.throwNpe();
                        }

                        // Joins the explains list into the text view with a line break before
                        // every entry but the first; two entries A and B give A, a line break,
                        // then B. An empty list makes lastIndex -1, so the loop is skipped and the
                        // text stays empty.
                        index = 0;
                        lastIndex = ((UpdateInfo)update).getExplains().size() - 1;
                        if (index <= lastIndex) {
                            while(true) {
                                if (index != 0) {
                                    ((TextView)this.getCachedView(ResourceIds.Id.text_update_content)).append((CharSequence)"\n");
                                }

                                TextView contentView = (TextView)this.getCachedView(ResourceIds.Id.text_update_content);
                                info = this.initInfo;
                                if (info == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("initInfo");
                                }

                                update = info.getUpdateInfo();
                                if (update == null) {
                                    Intrinsics.throwNpe();
                                }

                                contentView.append((CharSequence)((UpdateInfo)update).getExplains().get(index));
                                if (index == lastIndex) {
                                    break;
                                }

                                ++index;
                            }
                        }

                        ((TextView)this.getCachedView(ResourceIds.Id.btn_update)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // Opens the download page URL from the update info with a VIEW
                                // intent.
                                Intent downIntent = new Intent();
                                downIntent.setAction("android.intent.action.VIEW");
                                UpdateInfo updateInfo = WelcomeActivity.this.getInitInfo().getUpdateInfo();
                                if (updateInfo == null) {
                                    Intrinsics.throwNpe();
                                }

                                Uri downloadPage = Uri.parse(updateInfo.getDownloadpage());
                                downIntent.setData(downloadPage);
                                WelcomeActivity.this.startActivity(downIntent);
                            }
                        }));
                        // Returning here keeps the permission panel hidden and skips the redirect
                        // while an update is pending.
                        return;
                    }
                }

                info = this.initInfo;
                if (info == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("initInfo");
                }

                // Users who already granted both permissions go straight to the main screen; the
                // two grant calls set the flags and hasPermitted again before the save. This is
                // skipped in permission-request mode, so the checklist always shows there.
                if (info.getHasPermitted() && !this.fromPermissionRequest) {
                    this.onOverlayGranted();
                    this.onAutoStartGranted();
                    final class SavePermittedInfo extends Lambda implements Function0 {
                        public final void save() {
                            Paper.book("default").write("initInfo", WelcomeActivity.this.getInitInfo());
                        }

                        @Override
                        public Object invoke() {
                            this.save();
                            return Unit.INSTANCE;
                        }

                        SavePermittedInfo() {
                            super(0);
                        }
                    }
                    ThreadsKt.thread(true, false, null, null, -1, new SavePermittedInfo());
                    this.openMainActivity();
                } else {
                    // In permission-request mode the delay text only finishes this screen instead
                    // of opening the main screen.
                    if (this.fromPermissionRequest) {
                        ((TextView)this.getCachedView(ResourceIds.Id.permission_delay)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                WelcomeActivity.this.finish();
                            }
                        }));
                    }

                    ((FrameLayout)this.getCachedView(ResourceIds.Id.activity_permission)).setVisibility(View.VISIBLE);
                    // Overlay state is read again on every run. From API 23 the one matched
                    // manufacturer is first checked through the permissions helper, then the
                    // system check. Below 23 only the helper is asked.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Intrinsics.areEqual(this.getManufacturer(), "Meizu") && Permissions.isPermissionGranted((Context)this.getApplicationContext())) {
                            this.onOverlayGranted();
                        } else if (Settings.canDrawOverlays((Context)this.getApplicationContext())) {
                            this.onOverlayGranted();
                        }
                    } else if (Build.VERSION.SDK_INT < 23 && Permissions.isPermissionGranted((Context)this.getApplicationContext())) {
                        this.onOverlayGranted();
                    }

                    // The in-memory flag is used first; otherwise the stored flag is read
                    // asynchronously, so the auto-start row may update a moment after the panel
                    // appears.
                    if (!this.autoStartGranted) {
                        this.checkAutoStart();
                    } else {
                        this.onAutoStartGranted();
                    }

                    // Skipped in permission-request mode, so the new InitInfo built in onCreate
                    // never overwrites the stored one.
                    if (!this.fromPermissionRequest) {
                        final class SavePermissionInfo extends Lambda implements Function0 {
                            public final void save() {
                                Paper.book("default").write("initInfo", WelcomeActivity.this.getInitInfo());
                            }

                            @Override
                            public Object invoke() {
                                this.save();
                                return Unit.INSTANCE;
                            }

                            SavePermissionInfo() {
                                super(0);
                            }
                        }
                        ThreadsKt.thread(true, false, null, null, -1, new SavePermissionInfo());
                    }
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, so checked exceptions such as the one from
            // getPackageInfo escape without a throws clause.
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Finishing after the start means back navigation from the main screen does not return here.
     */
    public final void openMainActivity() {
        Intent intent = new Intent((Context)this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }


    @Override
    public void configure(ImmersiveBaseActivity.TransactionHelper presenterFactory) {
        Intrinsics.checkNotNullParameter(presenterFactory, "presenterFactory");
        // Keeps the presenter that the supplied factory returns for ReaderFragment.
        this.presenter = (ReaderContract.ReaderPresenter)presenterFactory.loadPresenter(ReaderFragment.class, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate and every return from a settings or download screen, so the
        // flow is checked again each time.
        if (this.resumeDelayed) {
            ((FrameLayout)this.getCachedView(ResourceIds.Id.activity_welcome)).postDelayed((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    WelcomeActivity.this.setResumeDelayed(false);
                    WelcomeActivity.this.runStartupFlow();
                }
            }), 2000L);
        } else {
            this.runStartupFlow();
        }

    }

    /**
     * Sets hasPermitted only when both flags are true and never clears it. The change stays in
     * memory until a later save writes initInfo.
     */
    public final void updateHasPermitted() {
        if (this.autoStartGranted && this.overlayGranted) {
            InitInfo info = this.initInfo;
            if (info == null) {
                Intrinsics.throwUninitializedPropertyAccessException("initInfo");
            }

            info.setHasPermitted(true);
        }

    }

    /**
     * Caches findViewById results by id in a map created on first use. A null lookup is stored but
     * still counts as a miss, so that id is looked up again next time.
     */
    @Override
    public View getCachedView(int dynamicResId) {
        if (this.views == null) {
            this.views = new HashMap();
        }

        View view = (View)this.views.get(dynamicResId);
        if (view == null) {
            view = this.findViewById(dynamicResId);
            this.views.put(dynamicResId, view);
        }

        return view;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static accessor for the private manufacturer lookup, used by the overlay row's click
     * listener.
     */
    public static final String manufacturerOf(WelcomeActivity activity) {
        return activity.getManufacturer();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
