package com.sellevia.kiralibrary.style;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

/**
 * Creates the progress dialog of the base classes and the custom-view dialogs. Neither is shown
 * here.
 */
public class Mdialog {
    /**
     * A touch outside does not close it; the back key still does.
     */
    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog createMyViewAndStyleDialog(Activity activity, int style, View view) {
        Dialog dialog = new Dialog(activity, style);
        dialog.setContentView(view);
        return dialog;
    }
}
