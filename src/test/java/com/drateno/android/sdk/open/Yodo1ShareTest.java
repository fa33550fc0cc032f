/*
 * Robolectric tests that drive the share entry points (the helper's score share, the share-target
 * dialog, poster generation, the Unity bridge and the Rodeo singleton) and check what each hands
 * to the system: the chooser intent and the ACTION_SEND it wraps, dialog contents, callback
 * results, the poster file's pixels and toasts. setUp gives every test a fresh activity registered
 * with Yodo1Game, an empty queue of started activities and a 1024x768 green PNG whose path,
 * picture, is the image shared or framed. Tests read intents through nextStarted and
 * sentThroughChooser, which consume the application's started-activity queue in order, and idle
 * the main looper first where the code under test posts work there.
 */
package com.drateno.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.drateno.android.sdk.unity.UnityYodo1MessageListener;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.android.sdk.unity.UnityYodo1Share;
import com.drateno.android.sdk.unity.share.Yodo1ShareForRodeo;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;
import com.drateno.timetravel.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.unity3d.player.UnityPlayer;
import com.zaldelix.zframework.billing.drateno.Yodo1SDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1ShareTest {

    /**
     * Only encoded into the poster's QR code and compared after decoding; no test connects to it.
     */
    private static final String URL = "http://127.0.0.1:18765/game";
    /**
     * Asset names passed to the poster builder; the 270x100 size of LOGO is what fixes the
     * poster's 140-pixel bottom band in the poster test.
     */
    private static final String LOGO = "drateno_share_logo.png"; // 270x100
    private static final String ICON = "drateno_share_icon.png";

    /**
     * Filled by callback with one "status msg type" string per onResult, so a test can assert the
     * exact sequence of outcomes across several shares.
     */
    private final List<String> results = new ArrayList<String>();
    private final Yodo1ShareCallback callback = new Yodo1ShareCallback() {
        public void onResult(int status, String msg, Yodo1SNSType type) {
            results.add(status + " " + msg + " " + type);
        }
    };
    private Activity activity;
    private String picture;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own activity, which is handed to Yodo1Game and used as the context of
        // the shares below.
        activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        Yodo1Game.onCreate(activity);
        // getNextStartedActivity removes one intent per call and returns null once the queue is
        // empty, so the first nextStarted in a test sees only that test's intents.
        while (nextStarted() != null) {
            // drop what earlier tests started
        }
        // A solid image of known size gives the poster test fixed numbers: its 1024 width sets the
        // scale and the poster dimensions asserted there.
        Bitmap shot = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        File file = new File(activity.getFilesDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        picture = file.getAbsolutePath();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Each call consumes one started intent and fails with a NullPointerException if none was
     * started, so callers must idle the main looper first when the share is posted there.
     */
    private static Intent sentThroughChooser() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gameShareEndsInTheSystemChooserWithTheScore() {
        // Cleared so that index 0 under the helper's tag is the first message this share writes.
        ShadowLog.clear();
        Yodo1SDKHelper.gotoFenXiangActivity(4321);
        // Runs any work the share posted to the main looper before the chooser is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent send = sentThroughChooser();
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("4321"));
        assertEquals("=======share=====msg====success", ShadowLog.getLogsForTag(Yodo1SDKHelper.TAG).get(0).msg);
    }

    @Test
    public void shareDialogShowsOneCellPerTargetSharesTheChosenOneAndCancelsOnClose() {
        ChannelShareInfo info = new ChannelShareInfo();
        // Three target bits OR'd together; the grid must show one cell for each, in the order
        // asserted below.
        info.setshareplatform(Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue() | Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue()
                | Yodo1SNSType.Yodo1SNSTypeFacebook.getValue());
        info.setShareText("hello");
        Yodo1Share.share(activity, info, callback);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.cashier_gv_btns_share);
        List<String> names = new ArrayList<String>();
        // Reads the name label of every cell laid out in the grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.cashier_item_sharetype_name)).getText().toString());
        }
        assertEquals(Arrays.asList("QQ", "新浪微博", "Facebook"), names);
        // Position 1 is the second cell, the second name in the list above, so the result must
        // name that type.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertFalse(dialog.isShowing());
        assertEquals("hello", sentThroughChooser().getStringExtra(Intent.EXTRA_TEXT));
        // Exactly one result is recorded for the pick: status 1, "success" and the chosen type.
        assertEquals(Arrays.asList("1 success Yodo1SNSTypeSinaWeibo"), results);

        // A second share on the same callback: the exit button must dismiss the dialog, start
        // nothing and append status 0 "cancel" with type None after the first result.
        Yodo1Share.share(activity, info, callback);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cashier_btn_share_exit).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        assertEquals(Arrays.asList("1 success Yodo1SNSTypeSinaWeibo", "0 cancel Yodo1SNSTypeNone"), results);
    }

    @Test
    public void posterFollowsTheLayoutAndItsQrCodeCarriesTheUrl() throws Exception {
        // Frames picture with the logo, a QR code of URL and its caption, writes the poster as
        // JPEG under external storage and returns that path.
        String path = Yodo1Share.getYodo1Poster(activity, picture, LOGO, ICON, URL, "扫码下载", Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "drateno_poster.jpg").getAbsolutePath(), path);
        // Checks the first two bytes rather than the name: the file must really be JPEG even
        // though the source picture is PNG.
        byte[] head = new byte[2];
        FileInputStream in = new FileInputStream(path);
        in.read(head);
        in.close();
        assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8); // JPEG start-of-image
        Bitmap poster = BitmapFactory.decodeFile(path);
        // 1024x768 picture: unit 0.75 (50 -> 38, 20 -> 15); logo 270x100 scaled to 1024/2.7 wide, 140 high = QR side
        int qr = 140;
        // Worked through: width 1024 + 38 = 1062; height 768 picture + 38 margin + 140 logo/QR
        // band + 15 bottom margin = 961.
        assertEquals(1024 + 38, poster.getWidth());
        assertEquals(768 + 38 + qr + 15, poster.getHeight());
        int[] pixels = new int[qr * qr];
        // Copies a 140x140 square starting at x = 531 (half of 1062) and y = 806 (768 + 38), where
        // the layout puts the QR code; if its position or size moved, decoding here would fail.
        poster.getPixels(pixels, 0, qr, poster.getWidth() / 2, 768 + 38, qr, qr);
        BinaryBitmap qrArea = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr, qr, pixels)));
        // ZXing must read back exactly URL, so the code stays readable after JPEG compression.
        assertEquals(URL, new QRCodeReader().decode(qrArea).getText());
    }

    @Test
    public void unityShareReachesTheChainAndRodeoStartsTheSystemIntent() throws Exception {
        // UnityPlayer keeps the messages sent to it; clearing makes the one message asserted below
        // the only entry.
        UnityPlayer.clearMessages();
        // The listener forwards every SDK message to UnityPlayer, so the share result can be read
        // back from getMessages.
        UnityYodo1SDK.onCreate(activity, new UnityYodo1MessageListener() {
            public void unitySendMessage(String gameObject, String methodName, String param) {
                UnityPlayer.UnitySendMessage(gameObject, methodName, param);
            }
        });
        // snsType 2 comes back unchanged in the result message; image, logos, url and qrText feed
        // the same poster builder as the poster test.
        final String json = "{\"image\":\"" + picture + "\",\"gameLogo\":\"" + LOGO + "\",\"qrLogo\":\"" + ICON
                + "\",\"url\":\"" + URL + "\",\"qrText\":\"扫码\",\"title\":\"Title\",\"desc\":\"Desc\",\"snsType\":2}";
        // Runs the share off the main thread as the Unity side would; join, then idling the main
        // looper, lets any work it posted there run before the chooser is checked.
        Thread unity = new Thread(new Runnable() {
            public void run() {
                UnityYodo1Share.getInstance().share("ShareObject", "OnShare", json);
            }
        });
        unity.start();
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();

        Intent send = sentThroughChooser();
        assertEquals("Desc", send.getStringExtra(Intent.EXTRA_TEXT));
        File poster = new File(Environment.getExternalStorageDirectory(), "drateno_poster.jpg");
        // The chooser shares the generated poster file, not the source picture.
        assertEquals(Uri.fromFile(poster), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The result goes to ShareObject.OnShare as JSON with resulType 4001, code 1 and the
        // request's snsType.
        assertEquals("[ShareObject.OnShare({\"resulType\":4001,\"code\":1,\"snsType\":2})]", UnityPlayer.getMessages().toString());

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wechat, filter);
        Yodo1ShareForRodeo.getInstance().share(picture, "Title", "Text");

        send = sentThroughChooser();
        // The send intent is pinned to the registered package and carries the source picture
        // itself as its stream, not a poster.
        assertEquals("com.tencent.mm", send.getPackage());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(picture)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Text", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rodeoChooserOffersBothWechatActivitiesEachPinnedToItself() throws Exception {
        // Two activities of one package, each accepting image sends.
        List<ComponentName> offered = new ArrayList<ComponentName>();
        for (String name : Arrays.asList("com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
            ComponentName wechat = new ComponentName("com.tencent.mm", name);
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wechat);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wechat, filter);
            offered.add(wechat);
        }
        // The instance is obtained before the static activity is assigned, so this assignment is
        // the last one made before share runs.
        Yodo1ShareForRodeo.getInstance();
        Yodo1ShareForRodeo.activity = activity;
        Yodo1ShareForRodeo.getInstance().share(picture, "Title", "Text");

        // The chooser's EXTRA_INTENT counts as one target and each EXTRA_INITIAL_INTENTS entry as
        // another; the size check of 2 means each registered activity is offered once, each with
        // an explicit component.
        Intent chooser = nextStarted();
        List<ComponentName> targets = new ArrayList<ComponentName>();
        targets.add(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent());
        for (Intent extra : chooser.<Intent>getParcelableArrayListExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            targets.add(extra.getComponent());
        }
        assertTrue(targets.containsAll(offered) && targets.size() == 2);
    }

    @Test
    public void rodeoShareToAnAppWithoutItsShareActivityStartsNothing() {
        // The package is installed with no activities, so no share activity inside it resolves.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an unresolved
        // intent instead of recording it; the test passes only if nothing is recorded and no
        // exception reaches it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Yodo1ShareForRodeo.getInstance();
        Yodo1ShareForRodeo.activity = activity;
        Yodo1ShareForRodeo.getInstance().shareWechatContacts(picture, "Title", "Text");
        assertNull(nextStarted());
    }

    @Test
    public void rodeoShareFromUnitysThreadWithNoTargetShowsItsToast() throws Exception {
        Yodo1ShareForRodeo.getInstance();
        Yodo1ShareForRodeo.activity = activity;
        // An exception on the worker thread would not fail the test by itself, so it is captured
        // here and asserted null after join.
        final Throwable[] thrown = new Throwable[1];
        Thread unity = new Thread(new Runnable() {
            public void run() {
                try {
                    Yodo1ShareForRodeo.getInstance().share(picture, "Title", "Text");
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            }
        });
        unity.start();
        unity.join();
        // Idling runs whatever the share posted to the main looper, such as the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(thrown[0]);
        // With no target registered, the share reports it through this toast instead of throwing.
        assertEquals("不存在分享组件", ShadowToast.getTextOfLatestToast());
    }
}
