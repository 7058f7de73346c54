/*
 * Prepares the application at process start: onCreate sets up shared components, then the speech
 * library, starts two background services, creates and registers the WeChat API, and schedules a
 * repeating sync alarm. The WeChat API sits in a static field reached through the nested
 * Companion, so other code reads it with companion.getWxApi().
 */
package com.example.drawer;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.drawer.screen.paste.PasteCopyService;
import com.example.drawer.service.KeepLiveService;
import com.example.drawer.service.SyncService;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.Sdk25ServicesKt;

import unnamed.AppComponents;
import unnamed.AppConfig;

public final class App extends Application {
    private static IWXAPI wxApi;
    public static final Companion companion;
    private final String tag = "DrawerApplication";

    /**
     * Holds the single process-wide WeChat API; it stays null until initWxApi runs.
     */
    public final static class Companion {
        public final IWXAPI getWxApi() {
            return App.wxApi;
        }

        public final void setWxApi(IWXAPI wxApi) {
            App.wxApi = wxApi;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppComponents.INSTANCE.init((Context) this);

        initSpeech();

        startServices();

        initWxApi();

        // sync runs last, after the WeChat API exists, since the SyncService it schedules fires at
        // once.
        sync();

    }

    public final void initSpeech() {
        SpeechUtility.createUtility((Context) this, "appid=YOUR_IFLYTEK_APPID");
    }

    public final void startServices() {
        Intent serverIntent = new Intent((Context) this, PasteCopyService.class);
        // Both services start through the application context; a start request for a service that
        // is already running goes to that instance instead of creating another.
        this.getApplicationContext().startService(serverIntent);

        Intent serviceIntent = new Intent((Context) this, KeepLiveService.class);
        this.getApplicationContext().startService(serviceIntent);

    }

    public final void initWxApi() {
        // The same AppConfig value names the app when the API is created and when it is registered
        // below.
        companion.setWxApi(WXAPIFactory.createWXAPI((Context) this, AppConfig.INSTANCE.get(), true));
        IWXAPI wxApi = companion.getWxApi();
        // setWxApi was just called, so this only trips if the factory returned null.
        if (wxApi == null) {
            Intrinsics.throwNpe();
        }
        wxApi.registerApp(AppConfig.INSTANCE.get());
    }

    public final void sync() {
        Intent intent = new Intent((Context) this, SyncService.class);
        // Request code 0 with an intent for the same service yields the same PendingIntent on each
        // call, so calling sync again replaces the existing alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, intent, 134217728);
        AlarmManager alarmManager = Sdk25ServicesKt.getAlarmManager((Context) this);
        // Repeats every 10 * 60 * 1000 = 600,000 ms, ten minutes, counted from the current time.
        alarmManager.setRepeating(0, System.currentTimeMillis(), 10 * 60 * 1000, pendingIntent);
    }

    static {
        companion = new Companion((DefaultConstructorMarker) null);
    }
}
