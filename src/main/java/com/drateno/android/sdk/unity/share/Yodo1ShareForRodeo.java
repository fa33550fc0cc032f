/*
 * Builds share intents for a Unity caller and starts them from the activity that the singleton
 * took from Yodo1Builder. share() asks the package manager for the activities that accept the send
 * intent, keeps three fixed package and class pairs, and offers them in a chooser, showing a toast
 * when none remain. The four targeted methods check that a package is installed, show an alert if
 * it is not, and otherwise hand off to shareToApp, which launches the named activity directly.
 * Both paths attach the file as an image stream only when the path names an existing regular file,
 * and send text otherwise.
 */
package com.drateno.android.sdk.unity.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.unity.UnityYodo1Utils;
import com.drateno.sdk.kit.YLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Yodo1ShareForRodeo {
	/**
	 * Set each time the constructor runs; getInstance runs the constructor only once, so the first
	 * call fixes the activity used by all later shares.
	 */
	public static Activity activity = null;
	private static Yodo1ShareForRodeo instance = null;


	public Yodo1ShareForRodeo(){

		activity = Yodo1Builder.getInstance().getActivity();
	}

	public static Yodo1ShareForRodeo getInstance(){
		if (instance == null) {
			instance = new Yodo1ShareForRodeo();
		}

		return instance;

	}


	public void share(String imgPath, final String msgTitle, final String msgText) {
		Intent intent = new Intent(Intent.ACTION_SEND);  

		intent.setType("text/*");

		if (imgPath != null) {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// MATCH_DEFAULT_ONLY limits results to activities with the default category, the ones an
		// implicit start could reach.
		List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (!resInfo.isEmpty()) {  
			ArrayList<Intent> targetedShareIntents = new ArrayList<Intent>();  
			for (ResolveInfo info : resInfo) {  
				// A fresh intent per candidate, built like the query intent, because each gets its
				// own component below.
				Intent targeted = new Intent(Intent.ACTION_SEND);  
				targeted.setType("text/*"); 

				if (imgPath != null) {
					File f = new File(imgPath);
					if (f != null && f.exists() && f.isFile()) {
						targeted.setType("image/*");
						Uri u = Uri.fromFile(f);
						targeted.putExtra(Intent.EXTRA_STREAM, u);
					}
				}

				ActivityInfo activityInfo = info.activityInfo;  
				YLog.e("activityInfo packageName:" + activityInfo.packageName);
				YLog.e("activityInfo name:" + activityInfo.name);

				// Only these three package and class pairs are kept; every other resolved activity
				// is dropped, so a device without any of them gets the toast.
				if((activityInfo.packageName.equals("com.tencent.mobileqq") && activityInfo.name.equals("com.tencent.mobileqq.activity.JumpActivity")) ||
						(activityInfo.packageName.equals("com.tencent.mm") && activityInfo.name.equals("com.tencent.mm.ui.tools.ShareImgUI")) ||
						(activityInfo.packageName.equals("com.tencent.mm") && activityInfo.name.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI"))
						) {
					targeted.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
					targeted.putExtra(Intent.EXTRA_TEXT, msgText);
					boolean add = true;
					// Keeps one intent per activity. Each intent is set to its activity, so both
					// WeChat activities (contacts and moments) stay and each opens the one chosen.
					for (Intent it : targetedShareIntents) {
						// Each listed intent had its class name set before it was added, so
						// getComponent is not null here.
						if (it.getComponent().equals(new ComponentName(activityInfo.packageName, activityInfo.name))) {
							add = false;
							break;
						}
					}
					
					if (add) {
						targeted.setPackage(activityInfo.packageName);
						targeted.setClassName(activityInfo.packageName, activityInfo.name);
						targetedShareIntents.add(targeted);
					}
				}
			}  
			try {
				YLog.e("targetedShareIntents size:" + targetedShareIntents.size());
				if (targetedShareIntents.size() == 0) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "不存在分享组件", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					// The first intent becomes the chooser's main target and the rest are passed
					// as initial intents; removing it first keeps it from appearing twice. With
					// three matches, one is the target and two are extras.
					Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "分享到");  
					if (chooserIntent == null) {  
						return;
					}	
					chooserIntent.putParcelableArrayListExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents);
					activity.startActivity(chooserIntent);  
				}
			} catch (Exception e) {
				// A failure while starting the chooser ends in the same toast as an empty list.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "不存在分享组件", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else{
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "不存在分享组件", Toast.LENGTH_SHORT).show();
				}
			});
		}  
	}



	public void shareQQFriend(String imagePath, final String shareTitle, final String shareContent){

		String pkg = "com.tencent.mobileqq";
		String cls = "com.tencent.mobileqq.activity.JumpActivity";

		// Installation is checked first, so a missing app gives an alert rather than the logged
		// failure inside shareToApp.
		if(!isAvilible(activity,pkg))
		{
			UnityYodo1Utils.getInstance().showAlert("提示", "未安装QQ", "确定", "", "", "", "");
		}
		else
		{
			shareToApp(imagePath,shareTitle,shareContent,pkg,cls);	
		}

	}

	public void shareQZone(String imagePath, final String shareTitle, final String shareContent){

		String pkg = "com.qzone";
		String cls = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

		if(!isAvilible(activity,pkg))
		{
			UnityYodo1Utils.getInstance().showAlert("提示", "未安装QZone", "确定", "", "", "", "");
		}
		else
		{
			shareToApp(imagePath,shareTitle,shareContent, pkg,cls);	
		}

	}

	public void shareWechatContacts(String ImagePath, final String shareTitle, final String shareContent){
		String pkg = "com.tencent.mm";
		String cls = "com.tencent.mm.ui.tools.ShareImgUI";

		if(!isAvilible(activity,pkg))
		{
			UnityYodo1Utils.getInstance().showAlert("提示", "未安装微信", "确定", "", "", "", "");
		}
		else
		{
			shareToApp(ImagePath,shareTitle,shareContent,pkg,cls);	
		}

	}

	public void shareWechatMoments(String ImagePath, final String shareTitle, final String shareContent){

		String pkg = "com.tencent.mm";
		String cls = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

		if(!isAvilible(activity,pkg))
		{
			UnityYodo1Utils.getInstance().showAlert("提示", "未安装微信", "确定", "", "", "", "");
		}
		else
		{
			shareToApp(ImagePath,shareTitle,shareContent,pkg,cls);	
		}

	}


	/**
	 * Scans every installed package in turn and compares names ignoring case; the scan stops at
	 * the first match.
	 */
	private boolean isAvilible(Context context, String packageName){
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		boolean flag = false;
		for(int i=0; i < pinfo.size(); i++){
			if(pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				flag = true;
				break;
			}

		}

		return flag;
	}


	/**
	 * Sends the share straight to an explicit activity, with no chooser. If a non-empty path does
	 * not point to an existing file, the share is text-only. If the activity is gone, the share
	 * is only logged.
	 */
	private void shareToApp(String imgPath, final String shareTitle, final String shareContent,String pkg, String cls){
		Intent intent = new Intent();  
		ComponentName componentName = new ComponentName(pkg,cls);  
		intent.setComponent(componentName);  
		intent.setAction(Intent.ACTION_SEND);  
		if (imgPath==null || imgPath.equals("")) {
			intent.setType("text/*");	
		}else{
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			} else {
				intent.setType("text/*");
			}
		}


		// Subject and text are attached with either type, so an image share also carries both
		// strings.
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);

		intent.putExtra(Intent.EXTRA_TEXT, shareContent);

		try {
			// Launched directly with an explicit component, so no chooser appears and no toast is
			// shown on failure.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			YLog.e("share activity not found: " + componentName);
		}
	}
	
}
