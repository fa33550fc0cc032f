/*
 * Shows a full-screen splash sequence and then opens the game's main activity: an optional channel
 * logo, then an optional Drateno logo, then a splash ad. A background thread ticks every
 * TIMER_INTERVAL ms and adds to threadTime. Each time threadTime reaches showtime, dealLoop
 * advances step and posts the next view to the UI thread. The lifecycle callbacks pause, resume
 * and close that thread through two volatile flags, and forward each event to the channel's basic
 * adapter when one exists for CHANNEL_CODE. Once the builder's splashIsLaunch flag is set, any
 * later launch finishes at once.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1AdvertCallback;
import com.drateno.android.sdk.entity.AdError;
import com.drateno.android.sdk.entity.AdEvent;
import com.drateno.android.sdk.helper.Yodo1AdvertHelper;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Yodo1SplashActivity extends Activity {
	
	/**
	 * Sequence stages in the order dealLoop reaches them; step starts at 0 and is incremented
	 * before the switch.
	 */
	private static final int STEP_CHANNEL_LOGO = 1;
	private static final int STEP_DRATENO_LOGO = 2;
	private static final int STEP_FINISH = 3;
	
	
	/**
	 * Display durations in ms. They are counted in TIMER_INTERVAL ticks, so the channel logo lasts
	 * 1500 / 50 = 30 ticks, plus any sleep drift.
	 */
	private static final long TIME_SHOW_DRATENO_LOGO = 2500;
	private static final long TIME_SHOW_CHANNEL_LOGO = 1500;
	private static final long TIMER_INTERVAL = 50;
	
	private int step;
	private SplashSetting setting;
	/**
	 * Volatile because the UI thread writes these through the timer methods while the timer thread
	 * reads them. timerFlag ends the thread and loopFlag only pauses counting.
	 */
	private volatile boolean timerFlag = true;
	private volatile boolean loopFlag = true;
	/**
	 * Starts at 0 and threadTime also starts at 0, so the first check in the loop calls dealLoop
	 * at once.
	 */
	private long showtime;
	private long threadTime = 0;
	
	private String channel_code = "";
	private String mChannel;
	private String advertCode = "Ny";
	
    private FrameLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Log.d("Time End", "Yodo1SplashActivity  onCreate   "+System.currentTimeMillis());
		
        channel_code = Yodo1GameUtils.getConfigParameter("CHANNEL_CODE");
        layout = new FrameLayout(this);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.BLACK);
        setContentView(layout);
        // The adapter's splashOnCreate runs before the launch check, so a duplicate launch that
        // finishes right away still notifies the adapter.
        if (ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code) != null) {
        	ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code).getBasicAdapter().splashOnCreate(this);
		}
        
		if (Yodo1Builder.getInstance().splashIsLaunch) {
			finish();
		} else {
			init();
			// Set after init has started the timer, so any later creation of this activity takes
			// the finish branch.
			Yodo1Builder.getInstance().splashIsLaunch = true;
		}
	}
	
	/**
	 * Builds the SplashSetting, then starts the timer thread that drives every later step.
	 */
	private void init() {
		YLog.d("init drateno splash config...");
		getSplashConfig();
		if(setting != null) {
			//start timer
			startTimer();
		} else {
			YLog.e("Yodo1OlGameSplashActivity, dead start, not find properties ...");
		}
	}



	private void startTimer() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The outer loop keeps the thread alive while paused. Pausing clears only
				// loopFlag, so this spins every 10 ms until restartTimer sets it again or
				// closeTimer clears both flags.
				while (timerFlag) {
					while(loopFlag) {
						//deal timer
						if(threadTime >= showtime) {
							//deal time screen
							dealLoop();
						}
						
						try {
							Thread.sleep(TIMER_INTERVAL);
							threadTime = threadTime + TIMER_INTERVAL;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}).start();
	}
	
	/**
	 * Runs on the timer thread, so every view change is posted with runOnUiThread. threadTime is
	 * reset here so the next stage counts from zero.
	 */
	public void dealLoop() {
		step++;
		threadTime = 0;
		
		switch (step) {
		case STEP_CHANNEL_LOGO:
			if(setting.showChannelLogo) {
				showtime = TIME_SHOW_CHANNEL_LOGO;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showChannelLogo();
					}
				});
			} else {
				// A disabled stage recurses straight into the next one, so it costs no tick. With
				// both logos off, a single call goes through steps 1, 2 and 3.
				dealLoop();
			}
			break;
			
		case STEP_DRATENO_LOGO:
			if(setting.showYodo1Logo) {
				showtime = TIME_SHOW_DRATENO_LOGO;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showYodo1Logo();
					}
				});
			} else {
				dealLoop();
			}
			break;
			
		case STEP_FINISH:
			// The timer is closed before the ad is requested, so the loop exits after its current
			// sleep and does not advance step again.
			closeTimer();
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					goShowSplashAd();
				}
			});
			break;
		default:
			break;
		}
		
	}
	
	private void goShowSplashAd(){
		// The callback may call goMainActivity from whatever thread the ad helper uses.
		// goMainActivity posts its work to the UI thread for that reason.
		boolean showResult = Yodo1AdvertHelper.getInstance().showSplashAd(advertCode,this, new Yodo1AdvertCallback() {
			
			@Override
			public void onEvent(AdEvent event,String advertCode) {
				YLog.i(advertCode+"  "+event.getName());				
				if (event == AdEvent.CLOSE) {
					goMainActivity();
				}
			}
			
			@Override
			public void onAdError(AdError error,String advertCode) {
				goMainActivity();
			}
		});
		
		// Ad errors, a closed ad and a refused show all lead to the main activity. Otherwise the
		// splash would stay on the black layout.
		if (!showResult) {
			YLog.i("splash广告展示失败");
			goMainActivity();
		}
	}
	
	private void showChannelLogo() {
		// Uses the same test as getSplashConfig, so showChannelLogo was set by whichever branch
		// runs here.
		if (!"Drateno".equals(channel_code) && ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code) != null) {
			ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code).getUIAdapter().showChannelLogo(this, layout, getChannelName());
		} else {
			// The drawable is named from the publish channel in lower case and the orientation.
			// For config values "ABC" and "1" this gives "drateno_splash_abc_1".
			String logoName = "drateno_splash_"
    				+ Yodo1GameUtils.getConfigParameter("CHANNEL_CODE_PUBLISH").toLowerCase(Locale.getDefault()) + "_"
    				+ Yodo1GameUtils.getConfigParameter("thisProjectOrient");
            int resId = RR.drawable(this, logoName);
            if (resId > 0) {
            	FrameLayout frameLayout = new FrameLayout(this);
            	frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            	frameLayout.setBackgroundColor(Color.WHITE);
            	ImageView imageview = new ImageView(this);
            	layout.setBackgroundColor(Color.WHITE);
            	
            	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            			android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            	imageview.setLayoutParams(params);
            	imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				imageview.setImageResource(resId);
				// FIT_XY stretches the image over the whole layout, ignoring its aspect ratio.
				layout.addView(imageview);
            }
		}
	}
	
	private void showYodo1Logo() {
		FrameLayout frameLayout = new FrameLayout(Yodo1SplashActivity.this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundDrawable(new BitmapDrawable(createYodo1Splash(this)));
        // FrameLayout stacks children, so this view covers the channel logo added earlier rather
        // than replacing it.
        layout.addView(frameLayout);
	}
	
	/**
	 * Finishes the splash only when a main class is configured. With an empty name it only logs,
	 * and the splash stays on screen.
	 */
	private void goMainActivity() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String mainCls = setting.mainClassName;
				if (!TextUtils.isEmpty(setting.mainClassName)) {
					Intent intent = new Intent();
					intent.setClassName(Yodo1SplashActivity.this, mainCls);
					startActivity(intent);
					finish();
					// Called after startActivity and finish so that the switch to the main
					// activity has no transition animation.
					clearAnimation();
				} else {
					YLog.e("Yodo1OlgameSplashActivity - goMainActivity() - ,error : mainClassName is null");
				}
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		
		// Only loopFlag is cleared. threadTime keeps its value, so after onResume the countdown
		// continues from where it stopped.
		pauseTimer();
		if (ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code) != null) {
			ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code).getBasicAdapter().splashOnPause(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, where the flag is already true. After closeTimer this
		// cannot revive the thread, because timerFlag stays false.
		restartTimer();
		if (ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code) != null) {
			ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code).getBasicAdapter().splashOnResume(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeTimer();
		if (ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code) != null) {
			ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code).getBasicAdapter().splashOnDestroy(this);
		}
	}
	
	/**
	 * Caches the lower-cased channel code. While the builder returns null or an empty code, the
	 * result is null and the builder is asked again on the next call.
	 */
	private String getChannelName() {
	    if (mChannel == null) {
	        String channelCode = Yodo1Builder.getInstance().getChannelCode();
	        if (channelCode != null && channelCode.length() > 0) {
	            mChannel = channelCode.toLowerCase(Locale.getDefault());
	        }
	    }
	    return mChannel;
	}
	
	/**
	 * Always creates a new setting. The main class comes from config, and the two logo flags are
	 * decided by one of two branches.
	 */
	private void getSplashConfig() {
		String mainClassName = Yodo1GameUtils.getConfigParameter("mainClassName");
		setting = new SplashSetting();
		setting.mainClassName = mainClassName;
		
		// A non-Drateno channel that has an adapter decides both logos itself. Every other case
		// falls back to a bundled drawable named from the publish channel and orientation.
		if (!"Drateno".equals(channel_code) && ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code) != null) {
			if (!TextUtils.isEmpty(ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code).getUIAdapter().getChannelLogoName(this))) {
				setting.showChannelLogo = true;
			}
			
			boolean isShowYodo1Logo = ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code).getUIAdapter().isShowYodo1Logo(this);
			if (isShowYodo1Logo) {
				String isShowYodo1Logo_var = Yodo1GameUtils.getConfigParameter("isshow_drateno_logo");
		        
				// Only the exact string "false" hides the Drateno logo; a missing value or any
				// other value shows it.
				if("false".equals(isShowYodo1Logo_var)) {
					setting.showYodo1Logo = false;
				} else {
					setting.showYodo1Logo = true;
				}
			} else {
				setting.showYodo1Logo = false;
			}
		} else {
			String logoName = "drateno_splash_"
    				+ Yodo1GameUtils.getConfigParameter("CHANNEL_CODE_PUBLISH").toLowerCase(Locale.getDefault()) + "_"
    				+ Yodo1GameUtils.getConfigParameter("thisProjectOrient");
            int resId = RR.drawable(this, logoName);
            if (resId > 0) {
            	setting.showChannelLogo = true;
            } else {
            	setting.showChannelLogo = false;
            }
            
        	String isShowYodo1Logo_var = Yodo1GameUtils.getConfigParameter("isshow_drateno_logo");
	        
			if("false".equals(isShowYodo1Logo_var)) {
				setting.showYodo1Logo = false;
			} else {
				setting.showYodo1Logo = true;
			}
		}
		YLog.e("showYodo1Logo   " + setting.showYodo1Logo);
		YLog.e("showChannelLogo   " + setting.showChannelLogo);
	}

	
	/**
	 * 
	 * @description: clear the activity transition animation
	 */
	private void clearAnimation() {
		// Build.VERSION.SDK is the API level as a string. Passing 0, 0 to
		// overridePendingTransition removes both the enter and the exit animation.
		if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
			overridePendingTransition(0, 0);
		} else {
			YLog.w("device os version level < 5,do not clear activity transition animation");
		}
	}

	
	/**
	 * 
	 * @description: resume timer
	 */
	public void restartTimer() {
		loopFlag = true;
	}

	/**
	 * 
	 * @description: stop timer
	 */
	public void closeTimer() {
		loopFlag = false;
		timerFlag = false;
	}
	
	/**
	 * 
	 * @description: pause timer
	 */
	public void pauseTimer() {
		loopFlag = false;
	}

	/**
	 * Looks for an asset named "yodo1splash_" plus the orientation value plus ".jpg". If that
	 * fails, it draws a replacement image sized to the screen.
	 */
	public static final Bitmap createYodo1Splash(Context context) {
    	String orient = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("thisProjectOrient");
    	String fileName = "yodo1splash_" + orient + ".jpg";
    	Bitmap result = null;
    	
    	AssetManager am = context.getResources().getAssets();
        try {
        	YLog.d("yodo1splash, get assets, fileName = " + fileName);
            InputStream is = am.open(fileName);
            result = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // If the asset is missing or cannot be decoded, an image is drawn instead: the drateno_logo
        // drawable centred on a radial green gradient the size of the screen.
        if (null == result) {
        	YLog.e("yodo1splash, createYodo1Splash error!!!");
	    	Resources res = context.getResources();
	    	
	    	Bitmap bitmap_logo = ((BitmapDrawable)res.getDrawable(RR.drawable(context, "drateno_logo"))).getBitmap();
	        int width = res.getDisplayMetrics().widthPixels;
	        int height = res.getDisplayMetrics().heightPixels;
	        boolean isHorizontal = width > height;
	        
	        // On a 1920x1080 screen the logo becomes 1280 wide, two thirds of the width. On a
	        // 1080x1920 screen it becomes 1070 wide. The height keeps the aspect ratio, so a
	        // 400x100 logo becomes 1280x320.
	        int targetWidth = isHorizontal ? width * 2 / 3 : width - 10;
	        int bitmap_logo_width = bitmap_logo.getWidth();
	        bitmap_logo = Bitmap.createScaledBitmap(bitmap_logo, targetWidth, targetWidth * bitmap_logo.getHeight() / bitmap_logo_width, true);
	        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	
	        Paint p = new Paint();
	        p.setAntiAlias(true);
	        
	        int[] colors = new int[2];
	        colors[0] = 0xff345816;
	        colors[1] = 0xff20370e;
	        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	        bgDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
	        bgDrawable.setSize(width, height);
	        bgDrawable.setGradientCenter(0.5f, 0.5f);
	        // The radius is the shorter screen side, 1080 px on a 1920x1080 screen. The gradient
	        // therefore reaches well past the centre along both axes.
	        bgDrawable.setGradientRadius(Math.min(width, height));
	        
	        Canvas cv = new Canvas(result);
	        bgDrawable.setBounds(0, 0, width, height);
	        bgDrawable.draw(cv);
	        // Centres the logo; for 1280x320 on 1920x1080 it is drawn at (320, 380).
	        cv.drawBitmap(bitmap_logo, (width - bitmap_logo.getWidth()) / 2, (height - bitmap_logo.getHeight()) / 2, p);
		}

        return result;
    }
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code) != null) {
        	ChannelAdapterFactory.getInstance().getChannelAdapter(channel_code).getBasicAdapter().splashOnNewIntent(this, intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so back does not close the splash partway through the
		// sequence.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Filled once by getSplashConfig. The booleans default to false when a branch does not set
	 * them.
	 */
	private class SplashSetting {
		boolean showYodo1Logo;
		boolean showChannelLogo;
		String mainClassName;
	}
	
}
