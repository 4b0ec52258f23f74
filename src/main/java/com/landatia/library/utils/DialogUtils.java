/*
 * Builds and shows common dialogs: a message alert with one or two buttons, a dialog holding a
 * caller's layout, a progress dialog the user cannot dismiss, and a focusable popup. Overloads
 * that take a string resource id resolve it through the Context and pass it on to the String
 * forms, so each kind of dialog is built in one place. The alert and custom-layout methods show
 * their dialog at once. The progress and popup methods return theirs unshown, and the caller shows
 * and dismisses them.
 */
package com.landatia.library.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.landatia.library.R;

public class DialogUtils {
    public static void showDialog(Context context, int messageId) {
        showDialog(context, messageId, null);
    }

    public static void showDialog(Context context, String message) {
        showDialog(context, message, null);
    }

    public static void showDialog(Context context, int messageId,
            DialogInterface.OnClickListener listener) {
        showDialog(context, context.getString(messageId), listener);
    }

    public static void showDialog(Context context, String message,
            DialogInterface.OnClickListener listener) {
        // The button label comes from R.string.yes. A null listener gives a button that only
        // dismisses the alert.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.yes), listener)
                .create().show();
    }

    public static void showDialog(Context context, int messageId,
            DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener cancelListener) {
        showDialog(context, context.getString(messageId), listener,
                cancelListener);
    }

    public static void showDialog(Context context, String message,
            DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener cancelListener) {
        // The second button is labelled from R.string.cancel. Either listener may be null, and
        // both buttons dismiss the alert after their listener runs.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.yes), listener)
                .setNegativeButton(context.getString(R.string.cancel),
                        cancelListener)
                .create().show();
    }

    /**
     * Returns the shown dialog so the caller can dismiss it later. The layout must not already
     * have a parent view.
     */
    public static Dialog showCustomDialog(Context context,View layout){
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    public static PopupWindow getPopupWhindow(Context context, View view) {
        return getPopupWhindow(context, view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    public static ProgressDialog getCannotTouchDialog(Context context) {
        // The null picks the String overload, and no message text is set.
        return getCannotTouchDialog(context, null);
    }

    public static ProgressDialog getCannotTouchDialog(Context context,
            int messageId) {
        return getCannotTouchDialog(context, context.getString(messageId));
    }

    public static ProgressDialog getCannotTouchDialog(Context context,
            String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        // Neither the back key nor outside taps close this dialog, so the caller must call dismiss
        // when the work ends.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (message != null) {
            dialog.setMessage(message);
        }
        return dialog;
    }
    
    public static PopupWindow getPopupWhindow(Context context, View view, int width,int height) {
        PopupWindow pw = new PopupWindow(view, width, height, false);
        // An empty background drawable is set so that outside touches, enabled on the next line,
        // can dismiss the popup.
        pw.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        pw.setOutsideTouchable(true);
        // Focusable, so the popup takes key events such as back while it is shown.
        pw.setFocusable(true);
        return pw;
    }
}
