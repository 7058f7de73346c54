/*
 * When this receiver gets a broadcast, it checks both arguments and starts PasteCopyService
 * through the application context, the same service App.startServices starts at launch.
 */
package com.example.drawer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.drawer.screen.paste.PasteCopyService;

import kotlin.jvm.internal.Intrinsics;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Either check throws before any work if a null argument arrives.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");

        System.out.println("recive!!!!!!!!!!!!!!!!!");
        Intent serviceIntent = new Intent(context.getApplicationContext(), PasteCopyService.class);
        context.getApplicationContext().startService(serviceIntent);
    }
}
