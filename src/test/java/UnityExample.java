/*
 * Drives the Unity-facing bridge end to end inside Robolectric and prints what comes back. It
 * starts the local OpsServer and makes a plain activity the UnityPlayer's current activity. It
 * registers a listener that forwards every bridge answer to UnityPlayer.UnitySendMessage and
 * writes a PNG for the share. It then runs the bridge calls on a separate thread named UnityMain
 * and waits for it. Afterwards it pumps the main looper until three messages have arrived or ten
 * seconds have passed, prints them, and prints how far off the next scheduled alarm is.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.drateno.android.sdk.unity.UnityYodo1Notification;
import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.android.sdk.unity.UnityYodo1Share;
import com.drateno.android.sdk.unity.UnityYodo1Utils;
import com.drateno.timetravel.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import stub.OpsServer;

/**
 * Unity's part, and no more (not a test): `mvn -B test -Dtest=UnityExample`. A plain activity stands for Unity's
 * activity; it starts the bridge with a listener that hands every answer to UnityPlayer.UnitySendMessage, then makes
 * a few bridge calls from Unity's own thread and prints what Unity gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void unity() throws Exception {
        OpsServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityYodo1SDK.onCreate(activity, (gameObject, method, payload) -> UnityPlayer.UnitySendMessage(gameObject, method, payload));

        // A screenshot for the share, as Unity would write it.
        File shot = new File(activity.getFilesDir(), "screenshot.png");
        // An 800 by 480 solid blue bitmap, written as PNG, where the quality value 100 has no
        // effect because PNG is lossless; its absolute path becomes the image field of the share
        // JSON below.
        Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The calls run off the main thread, as they would from the engine's own thread; join
        // waits only for the calls themselves to return, and answers that need the main looper
        // arrive later, in the loop below.
        Thread unityMain = new Thread(() -> {
            UnityYodo1SDK.getInstance().initSDK("{\"gameType\":1,\"opsAppKey\":\"ttkey\",\"opsRegionCode\":\"CN\"}");
            UnityYodo1Utils utils = UnityYodo1Utils.getInstance();
            System.out.println("unity: device id = " + utils.getDeviceId());
            System.out.println("unity: CHANNEL_CODE = " + utils.getConfigParameter("CHANNEL_CODE"));
            UnityYodo1Payment.getInstance().purchase("com.zaldelix.timetravel.key1", 4, "Shop", "OnPurchase");
            utils.verifyActivationcode("TTGIFT100", "Gift", "OnActivationCode");
            UnityYodo1Share.getInstance().share("Share", "OnShare", "{\"image\":\"" + shot.getAbsolutePath()
                    + "\",\"gameLogo\":\"drateno_share_logo.png\",\"qrLogo\":\"drateno_share_icon.png\","
                    + "\"url\":\"http://127.0.0.1:18765/game\",\"qrText\":\"扫码下载\",\"title\":\"Time Travel\","
                    + "\"desc\":\"I travelled through time!\",\"snsType\":2}");
            UnityYodo1Notification.getInstance().setIcon(R.drawable.icon, R.drawable.icon);
            UnityYodo1Notification.getInstance().pushNotification("daily", "7", "3600", "Time Travel", "Your keys are ready");
        }, "UnityMain");
        unityMain.start();
        unityMain.join();

        long end = System.currentTimeMillis() + 10000;
        // Waits for at least three answers but never past the ten-second deadline; whatever
        // messages did arrive are printed either way.
        while (UnityPlayer.getMessages().size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (UnityPlayer.Message message : UnityPlayer.getMessages()) {
            System.out.println("unity got: " + message);
        }
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // Prints the gap between the next alarm AlarmManager holds and now, in whole seconds
        // through integer division.
        System.out.println("unity: local notification due in "
                + (shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis()) / 1000 + " s");
    }
}
