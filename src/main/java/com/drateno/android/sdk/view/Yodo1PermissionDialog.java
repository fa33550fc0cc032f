/*
 * Shows a permission hint dialog. Its OK button dismisses it and, like a first back key press,
 * reports onResult(1, 0, "") to the optional callback.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

public class Yodo1PermissionDialog {
	public static void show(final Activity activity, final ChannelSDKCallback callback) {
		final MaterialDialog dialog = new MaterialDialog(activity);
		dialog.setTitle(RR.stringTo(activity, "drateno_string_permisson_hint"))
			.setPositiveButton(RR.stringTo(activity, "drateno_string_ok"), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (callback != null) {
						callback.onResult(1, 0, "");
					}
				}
			}).setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Checking for repeat count 0 and ACTION_DOWN reports once per press. Returning
				// false leaves the key event unconsumed by this listener.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
					YLog.d("ExitDialog, back down");
					if (callback != null) {
						callback.onResult(1, 0, "");
					}

				}
				return false;
			}
		}).show();
	}
}
