/*
 * Two static helpers that build an AlertDialog and show it at once. showDialog lets the caller
 * choose which buttons appear. Its negative button only dismisses, and its positive button can
 * also end the calling screen. showPositiveAlert always uses the app name as the title and turns
 * its one button into a callback carrying requestCode, so a screen can route several alerts
 * through one listener.
 */
package com.valletia.childlabor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.valletia.childlabor.R;
import com.valletia.childlabor.interfaces.OnDialogButtonClickListener;

public class Dialogs {

    /**
     * Shows an alert with the title and message; with finishActivity set, its positive button also
     * closes the screen that showed it.
     */
    public static void showDialog(String message, String title, final Context context, boolean showPositiveButton,
                                  boolean showNegativeButton, String positiveText, String negativeText,
                                  final boolean finishActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (showPositiveButton) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The cast to Activity means finishActivity may only be set when the context
                    // passed in is an Activity.
                    if (finishActivity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        if (showNegativeButton) {
            // A null listener lets the button dismiss the dialog and do nothing else.
            builder.setNegativeButton(negativeText, null);
        }
        // The default cancelable setting is kept, so the back key can close the dialog without
        // either button's code running.
        builder.show();
    }

    /**
     * Shows an alert whose only button reports the given request code to the listener.
     */
    public static void showPositiveAlert(Activity activity, String message, String positiveText,
                                         final OnDialogButtonClickListener listener, final int requestCode) {
        new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDialogPositiveButtonClick(requestCode);
                    }
                }).show();
    }
}
