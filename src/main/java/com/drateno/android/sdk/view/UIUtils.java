package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

/**
 * 加载框: one loading dialog at a time, shown and hidden on the UI thread.
 */
public class UIUtils {
    /**
     * At most one loading dialog at a time. It holds a reference to its owner activity until it is
     * hidden.
     */
    private static Dialog loadingDialog;

    /**
     * Shows the loading dialog over the activity. While one is already showing over the same
     * activity, nothing changes; one left over another activity is closed first.
     */
    public static void showLoadingDialog(Activity activity) {
        if (loadingDialog != null) {
            // Same activity and still showing, so a second dialog would stack on top of the first.
            if (loadingDialog.isShowing() && loadingDialog.getOwnerActivity() == activity) {
                return;
            }
            // A dialog over another activity, or one no longer showing, is released first so the
            // field never holds two.
            hideLoadingDialog(activity);
        }
        // Nothing is shown over a finishing activity; the field stays null, so a later hide does
        // nothing.
        if (activity.isFinishing()) {
            YLog.w("UIUtils, activity is finishing, no loading dialog");
            return;
        }

        // getIdentifier returns 0 when the app has no style named "dialog", and a Dialog with
        // theme 0 uses the default dialog theme.
        int style = activity.getResources().getIdentifier("dialog", "style", activity.getPackageName());
        Dialog dialog = new Dialog(activity, style);
        dialog.setOwnerActivity(activity);
        dialog.setContentView(RR.layout(activity, "drateno_4_olgame_loading_common"));
        // The payment flow closes it when the server or the channel answers.
        dialog.setCancelable(false);

        // The layout must contain this id; otherwise the view is null and starting the animation
        // throws.
        ImageView anim = (ImageView) dialog.findViewById(RR.id(activity, "drateno_4_olgame_loading_anim_common"));
        // One full turn per second around the view's own centre, repeated until hideLoadingDialog
        // clears it.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        anim.startAnimation(rotate);

        dialog.show();
        // Stored only after show() succeeds.
        loadingDialog = dialog;
    }

    /**
     * Closes the loading dialog; does nothing when none is showing.
     */
    public static void hideLoadingDialog(Activity activity) {
        if (loadingDialog == null) {
            return;
        }
        Dialog dialog = loadingDialog;
        // Cleared before dismissing, so the field never points at a dialog that is being closed.
        loadingDialog = null;

        View anim = dialog.findViewById(RR.id(dialog.getContext(), "drateno_4_olgame_loading_anim_common"));
        if (anim != null) {
            anim.clearAnimation();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
