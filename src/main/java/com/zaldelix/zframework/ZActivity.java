/*
 * Hosts the game's ZView as the single main activity: onCreate builds a full-screen, title-less
 * layout around the view returned by the subclass's createView, keeps the screen on and
 * initialises Yodo1SDKHelper. A static flag lets only one instance become main, and any further
 * instance finishes itself at once. Lifecycle steps, key presses, accelerometer readings, activity
 * results and saved state are forwarded to the view, and lifecycle steps are also passed to
 * Yodo1SDKHelper. Audio focus and the accelerometer are taken in onResume and released in onPause,
 * and destroying the main instance ends the whole process.
 */
package com.zaldelix.zframework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaldelix.zframework.billing.drateno.Yodo1SDKHelper;
import com.zaldelix.zframework.utils.ZLog;

import java.util.Map;
import java.util.TreeMap;

public abstract class ZActivity extends FragmentActivity implements SensorEventListener {

	static final String TAG = "ZActivity";
	public ZView view;
	/**
	 * Process-wide flag that is set while a main instance is alive; that instance clears it in
	 * finish and in onDestroy, so a later launch can become main again.
	 */
	private static boolean main = false;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private OnAudioFocusChangeListener afChangeListener;

	/**
	 * True only for the instance that passed the main check in onCreate. The view, sensor manager
	 * and audio focus exist only on that instance, so lifecycle hooks test this flag before
	 * touching them.
	 */
	private boolean isMainActivity = false;
	int downs = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZLog.i(TAG, "blood-activity");
		// A second copy launched while the main one lives is closed at once and builds no view; it
		// never sets isMainActivity, so its onPause, onResume and onDestroy skip all view and
		// sensor work.
		if (main) {
			// Second instance spawned, suiciding
			ZLog.i(TAG, "destroing half-blood-activity");
			finish();
		} else {
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			isMainActivity = true;
			main = true;

			// Window features must be requested before setContentView is called.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			RelativeLayout mainLayout = new RelativeLayout(this);
			// The subclass builds the view and may add other children to mainLayout; the view
			// itself is added only after createView returns.
			view = createView(mainLayout);
			mainLayout.addView(view);
			setContentView(mainLayout);

			Window window = getWindow();
			if (window != null) {
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			Yodo1SDKHelper.initSDK(this, true);
		}
	}

	/**
	 * Called once, from onCreate of the main instance; the returned view becomes the field that
	 * every forwarding method uses.
	 */
	protected abstract ZView createView(RelativeLayout mainLayout);

	/**
	 * Returning false keeps the system search UI from opening.
	 */
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart(); // Always call the superclass method first
		Yodo1SDKHelper.onRestart(this);
	}

	@Override
	protected void onStart() {
		super.onStart(); // Always call the superclass method first
		Yodo1SDKHelper.onStart(this);
	}

	@Override
	public void onPause() {
		// Releasing audio focus also stops accelerometer updates, because realeseAudioFocus
		// unregisters the sensor listener.
		if (isMainActivity) {
			view.onPause();
			realeseAudioFocus();
		}
		super.onPause();
		Yodo1SDKHelper.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Yodo1SDKHelper.onResume(this);
		if (isMainActivity) {
			view.onResume();
			getAudioFocus();
		}
	}

	/**
	 * Requests music-stream focus with a listener that ignores focus changes. The accelerometer is
	 * registered only when the request is granted, so a denied request leaves the view without
	 * sensor events until a later onResume succeeds.
	 */
	public void getAudioFocus() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		afChangeListener = new OnAudioFocusChangeListener() {
			public void onAudioFocusChange(int focusChange) {

			}
		};

		// The listener is kept, so realeseAudioFocus abandons this very request.
		int result = am.requestAudioFocus(afChangeListener,AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	/**
	 * Abandons the request made by getAudioFocus and unregisters this activity from every sensor
	 * it listens to.
	 */
	public void realeseAudioFocus() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.abandonAudioFocus(afChangeListener);
		mSensorManager.unregisterListener(this);

	}

	/**
	 * Search and back releases are consumed with no action and never reach the superclass.
	 * Together with onKeyDown, this means the platform's default back behaviour never runs, and
	 * the view alone decides what back does.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean rv = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH: {
			break;
		}
		case KeyEvent.KEYCODE_BACK: {
			break;
		}
		default:
			rv = super.onKeyUp(keyCode, event);
			break;
		}

		return rv;
	}

	/**
	 * Menu and back presses go to the view and are reported as handled, search is swallowed, and
	 * every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rv;
		rv = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH: {
			break;
		}
		case KeyEvent.KEYCODE_MENU: {
			view.onMenuPressed();
			break;
		}
		case KeyEvent.KEYCODE_BACK: {
			view.onBackPressed();
			break;
		}
		default:
			rv = super.onKeyDown(keyCode, event);
			break;
		}

		return rv;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Readings come only from the accelerometer registered in getAudioFocus and are passed to the
	 * view unchanged.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		view.onSensorChanged(event);
	}

	@Override
	protected void onStop() {
		super.onStop(); // Always call the superclass method first
		Yodo1SDKHelper.onStop(this);
		Yodo1SDKHelper.eventAnalytics("EVENT_GAME_END", "{\"KEY\":\"EVENT_GAME_END\"}");
	}

	@Override
	protected void onDestroy() {
		// Order matters here: the view is torn down before super.onDestroy, its remaining jobs are
		// finished after it, and only then is the process ended.
		Yodo1SDKHelper.onDestroy(this);
		Yodo1SDKHelper.eventAnalytics("EVENT_GAME_END", "{\"KEY\":\"EVENT_GAME_END\"}");
		if (isMainActivity) {
			// Cleared here as well as in finish, because the system can destroy an activity
			// without finish being called.
			main = false;
			ZLog.i(TAG, "blood-activity destroyed");
			view.onDestroy();
		}
		super.onDestroy();
		if (isMainActivity) {
			view.finishJobs();

			System.runFinalization();
			// Ending the process means no code runs after the main instance is destroyed, and
			// static state such as main starts fresh on the next launch.
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The video player's result is announced to native code through view.queueEvent rather
		// than by a direct call. Every result, including this one, is then also forwarded to the
		// view and to Yodo1SDKHelper.
		if (requestCode == ZVideoPlayer.REQUEST_CODE) {
			view.queueEvent(new Runnable() {

				public void run() {
					ZVideoActivity.nativePlaybackFinished();
				}
			});
		}
		view.onActivityResult(requestCode, resultCode, data);
		Yodo1SDKHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the view writes into outState.
		view.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// An empty bundle is skipped, so the view is asked to restore only when something was
		// saved.
		if (!savedInstanceState.isEmpty()) {
			view.restoreState(savedInstanceState);
		}
	}

	@Override
	public void finish() {
		// Clears main before finishing, so a new instance started while this one winds down is not
		// treated as a second copy.
		if (isMainActivity) {
			main = false;
		}
		super.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Yodo1SDKHelper.onNewIntent(this, intent);
	}

	/**
	 * Shows a localized warning when the device's always-finish-activities setting is on; that
	 * setting destroys each activity as soon as the user leaves it. Both maps hold the same
	 * fourteen language codes, so once the title check passes the message lookup cannot miss.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void tryShowDontKeepActivitiesPopup() {
		Map<String, String> titleMap = new TreeMap<String, String>();
		titleMap.put("en", "Warning");
		titleMap.put("ru", "Внимание");
		titleMap.put("fr", "Attention ");
		titleMap.put("de", "Warnung");
		titleMap.put("ko", "경고");
		titleMap.put("zh", "警告");
		titleMap.put("ja", "警告");
		titleMap.put("es", "¡Advertencia!");
		titleMap.put("it", "Attenzione");
		titleMap.put("nl", "Let op");
		titleMap.put("br", "Aviso");
		titleMap.put("tr", "Uyarı");
		titleMap.put("he", "אזהרה");
		titleMap.put("ar", "تحذير");
		Map<String, String> messageMap = new TreeMap<String, String>();
		messageMap
				.put("en", "Please disable the \"Do not keep activities\" option in the device settings (Settings -> Developer options -> Do not keep activities).");
		messageMap
				.put("ru", "В настройках устройства выключите параметр «Не сохранять операции» (Настройки -> Параметры разработчика -> Не сохранять операции).");
		messageMap
				.put("fr", "Désactivez l'option \"Ne pas garder les activités\" dans les paramètres de l'appareil (Paramètres -> Options pour les développeurs -> Ne pas conserver activités).");
		messageMap
				.put("de", "Bitte deaktivieren Sie die \"Aktivitäten nicht beibehalten\"-Option in den Einstellungen des Geräts (Einstellungen -> Entwickleroptionen -> Aktionen nicht speichern).");
		messageMap
				.put("ko", "장치 설정에서 “액티비티 유지 안함” 옵션을 비활성화시키세요 (설정 -> 개발자 옵션 -> 액티비티 유지 안함)");
		messageMap
				.put("zh", "请在设备设置里取消“不要保存活动”选项 （设置－＞开发商选项－＞不要保存活动）。");
		messageMap
				.put("ja", "端末の設定の「アクティビティを保持しない」オプションを無効にしてください (「設定」→「開発者向けオプション」→「アクティビティを保持しない」)。");
		messageMap
				.put("es", "Deshabilita la opción \"No mantener actividades\" en los ajustes del dispositivo (Ajustes -> Opciones del desarrollo -> Destruir actividades).");
		messageMap
				.put("it", "Disattiva l'opzione \"Non conservare le attività\" nelle impostazioni del dispositivo (Impostazioni -> Opzioni sviluppatore -> Non conservare attività).");
		messageMap
				.put("nl", "Schakel de optie 'Activiteiten niet opslaan' uit in de apparaatinstellingen (Instellingen -> Opties voor ontwikkelaars -> Activiteiten niet opslaan).");
		messageMap
				.put("br", "Desative a opção \"Não manter atividades\" nas configurações do dispositivo (Configurações -> Opções do desenvolvedor -> Não manter atividades).");
		messageMap
				.put("tr", "Cihaz ayarlarında (Ayarlar -> Geliştirici seçenekleri -> Etkinlikleri saklama) \"Etkinlikleri saklama\" seçeneğini lütfen devre dışı bırakın.");
		messageMap
				.put("he", "בטל את האפשרות \"אל תשמור פעילויות\" בהגדרות המכשיר (הגדרות > אפשרויות מפתח > אל תשמור פעילויות).");
		messageMap
				.put("ar", "الرجاء تعطيل الخيار \"عدم الاحتفاظ بالأنشطة\" في إعدادات الجهاز (الإعدادات -> خيارات المطور -> عدم الاحتفاظ بالأنشطة).");

		String locale = ZSystemInfo.getLocaleStatic();
		// A code not in the table, for example "pt", falls back to "en".
		if (!titleMap.containsKey(locale)) {
			locale = "en";
		}
		// When the setting is absent it reads as 0, so no dialog appears.
		boolean destroyactivities = Settings.System.getInt(getContentResolver(),
				Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
		if (destroyactivities) {
			new AlertDialog.Builder(this).setTitle(titleMap.get(locale)).setMessage(messageMap.get(locale))
					.setNeutralButton("Ok", null).show();
		}
	}

}
