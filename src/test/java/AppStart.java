import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.drateno.android.sdk.view.Yodo1PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import stub.OpsServer;

/**
 * The program's start (not a test): `mvn -B test -Dtest=AppStart`. It starts the OPS stand-in, launches the
 * manifest's launcher under Robolectric, grants the permissions it asks for and follows every activity it starts
 * until one starts no other, printing each screen reached. The engine stand-in prints its own "engine:" lines.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        OpsServer.start();
        Activity activity = Robolectric.buildActivity(Yodo1PermissionActivity.class).setup().get();
        // Ends only when follow returns null; activities that keep starting each other never end
        // the loop.
        while (activity != null) {
            System.out.println("screen: " + activity.getClass().getName());
            activity = follow(activity);
        }
    }

    /**
     * Plays the user and the system for the activity until it starts another one (then returns it, created and
     * resumed), or for at most six seconds (then returns null).
     */
    static Activity follow(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + 6000;
        ShadowActivity.PermissionsRequest answered = null;
        while (System.currentTimeMillis() < end) {
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // Identity comparison: the shadow keeps returning the last request, and each request
            // is granted only once.
            if (asked != null && asked != answered) {
                answered = asked;
                System.out.println("permissions asked and granted: " + Arrays.toString(asked.requestedPermissions));
                // Granting in the shadow application makes later permission checks pass; the
                // result callback is then delivered by hand.
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            // Reading the next started intent consumes it; one without a component is dropped and
            // not followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            // Advances the looper's clock so delayed posts run; the sleep lets background threads
            // make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return null;
    }
}
