/*
 * Gives any ContextProvider a default showMessage that shows the text as a toast. When
 * getContext() returns null, the message is dropped silently.
 */
package unnamed;

import android.content.Context;

import org.jetbrains.anko.ToastsKt;

import kotlin.jvm.internal.Intrinsics;

public interface MessageView extends ContextProvider {

    default void showMessage(String msg) {
        // The body is in a static helper, so the behavior can also be called as
        // MessageViewDefaults.showMessage(view, msg).
        MessageViewDefaults.showMessage(this, msg);
    }

    public final class MessageViewDefaults {

        public static void showMessage(MessageView messageView, String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            Context context = messageView.getContext();
            if (context != null) {
                ToastsKt.toast(context, msg);
            }

        }
    }

}
