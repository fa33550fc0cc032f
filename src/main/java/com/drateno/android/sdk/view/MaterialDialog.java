/*
 * Stores the title, one button and a key listener through setters that return this for chaining,
 * and builds the AlertDialog only when show() runs, so setters called after show() change nothing
 * on screen. The button is first added with a null listener so that the dialog creates it. Once
 * the dialog is shown, the stored View.OnClickListener is put onto that button. dismiss() closes
 * the dialog that show() built last, if there is one.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Chained builder around an AlertDialog: a title and one positive button. The button's listener
 * runs instead of the dialog's own dismiss, so the listener decides when to call dismiss().
 */
public class MaterialDialog {

    private Activity mActivity;
    /**
     * Stays null until show() runs; each show() builds a new dialog and replaces this reference,
     * so dismiss() reaches only the latest one.
     */
    private AlertDialog mAlertDialog;
    private CharSequence mTitle;
    private String mPositiveText;
    private View.OnClickListener mPositiveListener;
    private DialogInterface.OnKeyListener mOnKeyListener;

    public MaterialDialog(Activity activity) {
        mActivity = activity;
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mOnKeyListener = onKeyListener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mTitle);
        if (mPositiveText != null) {
            builder.setPositiveButton(mPositiveText, null);
        }
        builder.setOnKeyListener(mOnKeyListener);
        mAlertDialog = builder.create();
        mAlertDialog.show();
        // getButton returns the button only after show() has created the dialog's views, which is
        // why the listener is set after show() and not on the builder.
        if (mPositiveText != null) {
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(mPositiveListener);
        }
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
