/*
 * Holds the app's one tip dialog and one progress dialog in static fields. Each show call stores
 * the dialog it opens in place of the previous reference. Each dismiss call closes only that
 * latest dialog, if it is showing, and clears the field.
 */
package legend.nestlesprite.middlecartoon.util.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The app's one tip dialog and one progress dialog.
 */
public class GenUIUtil {

    private static AlertDialog sTipDialog;
    private static ProgressDialog sProgressDialog;

    public static void showTipDialog(Context context, String message) {
        showTipDialog(context, message, null);
    }

    public static void showTipDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // The positive button closes the dialog; with a null listener, closing is all it does.
        sTipDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .show();
    }

    public static void dismissTipDialog() {
        if (sTipDialog != null && sTipDialog.isShowing()) {
            sTipDialog.dismiss();
        }
        // With the field cleared, a second dismiss call finds nothing and does nothing.
        sTipDialog = null;
    }

    public static void showProgressDialog(Context context, String message) {
        // No title, an indeterminate spinner, and cancelable with the back key.
        sProgressDialog = ProgressDialog.show(context, null, message, true, true);
    }

    public static void dismissProgressDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        sProgressDialog = null;
    }
}
