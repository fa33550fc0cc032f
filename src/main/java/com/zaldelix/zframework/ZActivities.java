package com.zaldelix.zframework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.EditText;

import com.zaldelix.zframework.utils.ZLog;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZActivities {
	
	final String 	OPENURL_TAG = "OPENURL";	
	/**
	 * Group 3 takes only the digits after the slash and must be followed by end of text or another
	 * slash: a URL ending in /12345/ gives 12345, while a named path does not match at all.
	 */
	final Pattern facebookPattern = Pattern.compile("(https?)://(www\\.)?facebook.com/([\\d]*)($|/)");
	final Pattern youtubePattern  = Pattern.compile("(https?)://(www\\.)?youtube.com/watch\\?v=([\\w-]{11})\\.*");
	final String intentPrefix = "intent://";
	
	protected Activity activity;

	public ZActivities(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Any failure to start is printed and not passed back to the caller.
	 */
	public void start(final Class<?> startme) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					activity.startActivity(new Intent(activity, startme));
				}
				catch (Exception x) {
					x.printStackTrace();
				}
			}
		});
	}

	/**
	 * The OK button reports systemOKCancelPopupFinished(true), the same callback as the OK button
	 * of showOKCancelPopup, and the click casts the wrapped activity to ZActivity, so it must be
	 * one.
	 */
	public void showPopup(final String title, final String description) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(description)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						((ZActivity)activity).view.queueEvent(new Runnable() {
							public void run() {
								systemOKCancelPopupFinished(true);
							}
						});						
					}
				})
				.show();
			}
		});
	}
	
	public void showOKCancelPopup(final String title, final String description,
								  final String ok, final String cancel) {
				Runnable showPopup = new Runnable() {
					public void run() {
						AlertDialog.Builder alert = new AlertDialog.Builder(activity);
						alert.setTitle(title);
						alert.setMessage(description);
						// Results are queued through the view rather than called directly from
						// this click handler on the UI thread.
						alert.setPositiveButton(ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								((ZActivity)activity).view.queueEvent(new Runnable() {
									public void run() {
										systemOKCancelPopupFinished(true);
									}
								});
							}
						});
						
						alert.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog, int whichButton) {
								((ZActivity)activity).view.queueEvent(new Runnable() {
									public void run() {
										systemOKCancelPopupFinished(false);
									}
								});
							  }
							});
						
						alert.show();
					}
				};
				
				activity.runOnUiThread(showPopup);
	}
	
	/**
	 * systemTextPopupFinished is called only from the Ok button, with the text read at the moment
	 * of the click.
	 */
	public void showTextInputPopup(final String title, final String description) {
				Runnable showPopup = new Runnable() {
					public void run() {
						AlertDialog.Builder alert = new AlertDialog.Builder(activity);
						alert.setTitle(title);
						alert.setMessage(description);
						final EditText input = new EditText(activity);
						alert.setView(input);
						alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						    final String text = input.getText().toString();
						    ZLog.i("ZActivities", text);
							((ZActivity)activity).view.queueEvent(new Runnable() {
								public void run() {
									systemTextPopupFinished(text);
								}});
						  }
						});

						alert.show();
					}
				};
				
				activity.runOnUiThread(showPopup);
	}
	
	public void exit() {
		activity.finish();
	}

	public  static final Class< ? > VIDEO_ACTIVITY = ZVideoActivity.class;

	/**
	 * Appends instead of replacing: each later entry gets a dashed separator, then a
	 * Date.toString() line, then the text, so repeated asserts pile up in one report.
	 */
	public void showAssert(String text) {
		if (ZAssertActivity.assertionText.length() > 0) {
			ZAssertActivity.assertionText += "\n --------------- \n";
		}

		Date dt = new Date();
		ZAssertActivity.assertionText += dt.toString() + ". \n";

		ZAssertActivity.assertionText += text;

		Intent assertActivity = new Intent(activity.getApplicationContext(), ZAssertActivity.class);
		activity.startActivity(assertActivity);
	}
	
	native void systemOKCancelPopupFinished(boolean accepted);
	native void systemTextPopupFinished(String text);

	public void share(String title, String subject, String text) {
		Intent sendintent = new Intent(android.content.Intent.ACTION_SEND);		
		sendintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sendintent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		sendintent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		sendintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			
		if (subject != null)
			sendintent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		if (text != null)
			sendintent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		sendintent.setType("text/plain");
		activity.startActivity(Intent.createChooser(sendintent, title));
	}

    /**
     * Returns true on the first exact process name match; any exception, such as a null process
     * list, leaves the result false.
     */
    public boolean isRunning(String process) {
        boolean result = false;
        try {
            ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            for (int i = 0; i < procInfos.size(); i++) {
                if (procInfos.get(i).processName.equals(process)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    public boolean isCallable(Intent intent) {
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
	
	public void openUrl(String url) {
		try {
			final Matcher facebookMatcher = facebookPattern.matcher(url);
			final Matcher youtubeMatcher  = youtubePattern.matcher(url);
			Intent urlIntent = null;
			if (facebookMatcher.find()) {
				String facebookURL = "fb://page/" + facebookMatcher.group(3);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookURL));
				// The page intent is kept only if it resolves and that process is running;
				// otherwise urlIntent stays null and the plain view intent below is used.
				if (isCallable(intent) && isRunning("com.facebook.katana")) {
					urlIntent = intent;
				}
			} else
			if (!youtubeMatcher.find() && url.startsWith(intentPrefix)) {
				urlIntent = new Intent();
				int queryStart = url.indexOf('?');
				String action = url.substring(intentPrefix.length(),queryStart);
				urlIntent.setAction(action);
				String[] intentparts = url.substring(queryStart + 1).split("&");
				for (String kv: intentparts) {
					String[] components = kv.split("=");
					if (components.length == 2) {
						urlIntent.putExtra(components[0], components[1]);
					}
				}
			}
			if (urlIntent == null) {
				urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
			
			if (isCallable(urlIntent)) {
				activity.startActivity(urlIntent);
			}
			else {
				ZLog.i(OPENURL_TAG, "Url " + url + " is not callable");
			}
			
			
		} catch (Exception x) {
			x.printStackTrace();
			ZLog.i(OPENURL_TAG, "Exception: " + url);
		}
	}
	
	/**
	 * Integer.MAX_VALUE milliseconds is about 24.8 days, so the vibration lasts until
	 * disableVibrator cancels it.
	 */
	public void enableVibrator() {
		((Vibrator)activity.getSystemService(activity.VIBRATOR_SERVICE)).vibrate(Integer.MAX_VALUE);
	}
	
	public void disableVibrator() {
		((Vibrator)activity.getSystemService(activity.VIBRATOR_SERVICE)).cancel();
	}

	/**
	 * Blocks the calling thread until the server answers; the reply is discarded. Any failure is
	 * printed, never reported to the caller.
	 */
	public void sendPostRequest(String urlString, String contentType, byte[] content) {
		try {
			URL url = new URL(urlString);
			URLConnection con = url.openConnection();
			// getOutputStream fails unless doOutput is set first.
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", contentType);
			OutputStream out = null;
			try {
				out = con.getOutputStream();
				out.write(content);
			} catch (Exception x) {
				x.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception x) {
						x.printStackTrace();
					}
				}
			}
			// Asking for the reply is what sends the buffered body.
			con.getInputStream().close();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}
}
