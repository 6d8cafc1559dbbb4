package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog and its builder, handing on to the framework's
 * AlertDialog.
 */
public class c extends AlertDialog {

    c(Context context) {
        super(context);
    }

    public static class a_2 {
        private final c dialog;

        public a_2(Context context) {
            dialog = new c(context);
        }

        /** Title. */
        public a_2 a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /** Message. */
        public a_2 b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** Cancelable. */
        public a_2 a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** Positive button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** Negative button. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** Create. */
        public c b() {
            return dialog;
        }

        /** Create and show. */
        public c c() {
            dialog.show();
            return dialog;
        }
    }
}
