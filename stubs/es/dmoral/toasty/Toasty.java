// Stand-in for Toasty (es.dmoral.toasty): plain toasts, with the text size set through Toasty.Config.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static int textSize = -1;

    public static Toast normal(Context context, int messageRes) {
        return normal(context, context.getString(messageRes));
    }

    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        if (textSize > 0) {
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setTextSize(textSize);
            tv.setPadding(24, 12, 24, 12);
            toast.setView(tv);
        }
        return toast;
    }

    public static class Config {
        private int pendingTextSize = textSize;

        public static Config getInstance() {
            return new Config();
        }

        public Config allowQueue(boolean allowQueue) {
            // This stub ignores the argument; in Toasty, false makes each new toast cancel the one
            // still showing.
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            pendingTextSize = sizeInSp;
            return this;
        }

        public void apply() {
            textSize = pendingTextSize;
        }
    }
}
