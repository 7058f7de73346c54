package unnamed;

import android.content.Context;

public interface MessageView extends ContextProvider {

    public final class MessageViewDefaults {

        /**
         * A null msg is rejected; the toast is skipped when there is no context.
         */
        public static void showMessage(MessageView $this, String msg) {
            azn.b(msg, "msg");
            Context it = $this.getContext();
            if (it != null) {
                ToastUtils.show(it, (CharSequence) msg);
            }

        }
    }

}
