/*
 * Reports screen-on and screen-off broadcasts to one optional listener. register adds a single
 * receiver to the context passed in, and unregister removes it. The registered flag makes repeated
 * calls to either method harmless. The listener is read again on every broadcast, so it can be
 * set, replaced or cleared at any time. While it is null, events are dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenStateMonitor {

    private final Context context;
    private ScreenStateMonitor.ScreenStateListener listener;
    /**
     * One receiver object is kept for every register/unregister cycle. unregisterReceiver must get
     * exactly the instance that was registered.
     */
    private ScreenReceiver receiver = new ScreenReceiver();
    private boolean registered;


    public final ScreenStateMonitor.ScreenStateListener getListener() {
        return this.listener;
    }

    public final void setListener(ScreenStateMonitor.ScreenStateListener listener) {
        this.listener = listener;
    }


    /**
     * Registers the receiver on the given context once; unregister drops it again.
     */
    public final void register() {
        // A second register call returns here instead of registering the same receiver twice.
        if (registered) {
            return;
        }
        registered = true;

        IntentFilter filter = new IntentFilter();
        // Android delivers SCREEN_ON and SCREEN_OFF only to receivers registered in code, which is
        // why the filter is built here and not declared elsewhere.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        context.registerReceiver(receiver, filter);
    }

    public final void unregister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The flag turns an unmatched unregister into a no-op.
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * The context is kept for the object's whole life. The same context both registers and
     * unregisters the receiver.
     */
    public ScreenStateMonitor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;

    }

    /**
     * As a non-static inner class, the receiver reaches its monitor through
     * ScreenStateMonitor.this.
     */
    public final class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            String action = intent.getAction();
            // A switch on a null String throws NullPointerException, so intents without an action
            // are skipped here.
            if(action!=null) {
        switch (action) {
            case Intent.ACTION_SCREEN_OFF: {
                // The listener is read when the broadcast arrives, not when register is called, so
                // changing the listener later takes effect on the next broadcast.
                ScreenStateListener listener = ScreenStateMonitor.this.getListener();
                if (listener != null) {
                    listener.onScreenOff();
                }
                break;
            }
            case Intent.ACTION_SCREEN_ON: {
                ScreenStateListener listener = ScreenStateMonitor.this.getListener();
                if (listener != null) {
                    listener.onScreenOn();
                }
                break;
            }
        }
            }



        }


    }

    /**
     * Both callbacks run on the thread that delivers the broadcast to onReceive.
     */
    public interface ScreenStateListener {
        public void onScreenOn();

        public void onScreenOff();
    }
}
