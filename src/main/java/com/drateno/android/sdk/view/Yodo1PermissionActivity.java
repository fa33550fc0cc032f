/*
 * Gates app launch behind runtime permissions. Below Android M it moves on at once. Otherwise it
 * asks YPermissionUtils which permissions are missing and requests them. A full grant leads to
 * goMainActivity, which opens either the splash screen or the configured main class and finishes
 * this one. After a denial the screen stays up. Its settings button sets isGoSetting, so onResume
 * rechecks and requests again once the user returns from the system app details page.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.drateno.android.sdk.utils.YPermissionUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

public class Yodo1PermissionActivity extends Activity {

	public static final int REQUEST_CODE = YPermissionUtils.RESULT_CODE_PERMISSON;

	/**
	 * Set only by the settings button, so onResume rechecks once after that visit and not on the
	 * first resume after onCreate.
	 */
	private boolean isGoSetting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(RR.layout(this, "drateno_games_permission_layout"));

		initView();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			goMainActivity();
		} else {
			String[] permissions = YPermissionUtils.checkPermission(this);
			if (permissions != null && permissions.length > 0) {
				YPermissionUtils.request(this, permissions);
			} else {
				goMainActivity();
			}
		}
	}

	private void initView() {
		Button btn_goSet = (Button) findViewById(RR.id(this, "drateno_permission_gosetting"));
		btn_goSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isGoSetting = true;
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", getPackageName(), null));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isGoSetting) {
			isGoSetting = false;
			String[] permissions = YPermissionUtils.checkPermission(this);
			if (permissions != null && permissions.length > 0) {
				YPermissionUtils.request(this, permissions);
			} else {
				goMainActivity();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean result = false;

		// Any other request code leaves result false and falls through to super.
		switch (requestCode) {
		case REQUEST_CODE:
			// An empty result array is an interrupted request, which counts as a denial.
			result = grantResults == null || grantResults.length > 0;
			for (int i = 0; i < permissions.length; i++) {
				YLog.d("yodo1Permission, onRequestPermissionsResult, permissionName = " + permissions[i]);
			}
			// One entry that is not granted is enough to deny the whole request.
			if (grantResults != null) {
				for (int i = 0; i < grantResults.length; i++) {
					YLog.d("yodo1Permission, onRequestPermissionsResult, grantResults = " + grantResults[i]);
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						result = false;
						break;
					}
				}
			}
			break;
		}
		if (result) {
			goMainActivity();
		} else {
			// On denial nothing navigates; the user retries through the settings button.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void goMainActivity() {
		Class<?> goClass = null;
		String isShowSplash = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("isshow_drateno_logo");
		// The splash flag must be exactly "true". Otherwise mainClassName is loaded by reflection,
		// and a missing or wrong name is caught and only printed.
		if ("true".equals(isShowSplash)) {
			goClass = Yodo1SplashActivity.class;
		} else {
			String mainClassName = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("mainClassName");
			try {
				goClass = Class.forName(mainClassName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If the main class cannot be loaded, the gate stays on this screen and only logs.
		if (goClass == null) {
			YLog.e("yodo1Permission, goMainActivity, main class not found");
			return;
		}
		Intent intent = new Intent(this, goClass);
		startActivity(intent);
		// Finishing removes this gate from the back stack, so pressing back on the next screen
		// does not return here.
		finish();
	}
}
