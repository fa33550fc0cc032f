/*
 * Drives purchases end to end. setUp loads the engine library, starts and empties the shared order
 * server, builds a game view to take its billing manager from the JNI manager, and starts the SDK.
 * Tests set the SIM operator, which picks the carrier adapter, then check order parameters and
 * status at the server, log lines and the result dialog. Answers arrive from other threads, so
 * waitFor polls while idling the main looper; purchases less than 1 s apart are dropped, hence the
 * sleeps.
 */
package com.zaldelix.zframework.billing.drateno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1PaymentService;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.constants.Yodo1Constants;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sdk.pay.PayAdapterWechat;
import com.unicom.dcLoader.Utils;
import com.zaldelix.ctrtt.CTRTTView;
import com.zaldelix.zbuild.ZBuildConfig;
import com.zaldelix.zframework.ZJNIManager;
import com.zaldelix.zframework.ZView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import stub.OpsServer;

/**
 * The game's purchases: ZYodo1BillingManager → Yodo1SDKHelper → Yodo1Purchase → Yodo1PayHelper →
 * pay adapter → billing stand-in, orders at the OPS stand-in. Each test builds the game's view and
 * starts the SDK as ZActivity.onCreate does (the engine's natives print only to fd 1: the
 * billing manager's log line before each native call shows the path ran).
 */
@RunWith(RobolectricTestRunner.class)
public class ZYodo1BillingManagerTest {
    /**
     * A product from the catalogue, used as the item in most purchases.
     */
    private static final String SP1 = "com.zaldelix.timetravel.sp1";

    private FragmentActivity activity;
    private ZYodo1BillingManager billing;
    /**
     * Filled by listen's callbacks with one string per answer, such as "purchased 2" or "query 1
     * [ids]".
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Loaded before the view is built, since the billing manager calls into the engine's
        // natives.
        System.loadLibrary(ZBuildConfig.library);
        OpsServer.start();
        // Emptied after starting, so orderIds() begins at index 0 in every test.
        OpsServer.reset();
        Thread.sleep(1000); // Yodo1Purchase.pay drops calls within 1 s of the last one, in any test
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZView view = new CTRTTView(activity, new RelativeLayout(activity));
        Yodo1SDKHelper.initSDK(activity, true);
        // jniManager is read by reflection because this test sits in another package from ZView.
        Field jni = ZView.class.getDeclaredField("jniManager");
        jni.setAccessible(true);
        billing = (ZYodo1BillingManager) ((ZJNIManager) jni.get(view)).get(ZView.BillingManagerJNIKey);
    }

    private void sim(String operator) {
        // The SDK reads this operator code to choose a carrier; these tests use 46000, 46001 and
        // 46003.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(operator);
    }

    /** Runs the main looper until cond holds: server answers and pay loops come from other threads. */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 30 s. The main looper is idled each pass because server answers are posted to it,
        // and once more after the loop so the last posted work runs before the final check.
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", cond.getAsBoolean());
    }

    private static boolean logged(String tag, String prefix) {
        // Matches by prefix over every entry of the tag since the last ShadowLog.clear().
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static String lastDialog() {
        // The message of the newest dialog, which the SDK shows with each purchase result.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    /** A game that records every answer of the purchase API, as the Unity bridge passes them on. */
    private void listen() {
        Yodo1Purchase.init(activity, new Yodo1PurchaseListener() {
            public void purchased(int code, String orderId, ProductData product, PayType payType) {
                // Each callback keeps only the code and, for lists, the product ids, so tests can
                // compare plain strings.
                results.add("purchased " + code);
            }

            public void queryProductInfo(int code, List<ProductData> products) {
                results.add("query " + code + " " + ids(products));
            }

            public void restorePurchased(int code, List<ProductData> products) {
                results.add("restore " + code + " " + ids(products));
            }

            public void inAppVerifyPurchased(int code, List<ProductData> products) {
                results.add("verify " + code + " " + ids(products));
            }
        });
    }

    private static List<String> ids(List<ProductData> products) {
        List<String> ids = new ArrayList<String>();
        for (ProductData product : products) {
            ids.add(product.getProductId());
        }
        return ids;
    }

    /**
     * SIM 46000: the first purchase is paid and its order reaches delivered. The second, with no
     * paid result set, ends with code 2 and leaves its order created. An unknown product id never
     * reaches the manager's product log line.
     */
    @Test
    public void chinaMobilePurchaseIsDeliveredWhenPaidAndCancelledAsShipped() throws Exception {
        sim("46000");
        // Sets only the next payment's result, so the second purchase below is not paid.
        GameInterface.setNextPayResult(true);
        billing.purchase(SP1);
        // One order must exist, be delivered, and the manager must have logged the item before its
        // native call.
        waitFor(() -> OpsServer.orderIds().size() == 1
                && OpsServer.orderStatus(OpsServer.orderIds().get(0)) == OpsServer.STATUS_DELIVERED
                && logged("Yodo1Billing", "Item purchased is: " + SP1));
        String paid = OpsServer.orderIds().get(0);
        assertEquals("CMCC", OpsServer.lastParams("/pay/order/create").get("channel_code"));
        // The carrier's billing index for SP1.
        assertEquals("004", GameInterface.getLastBillingIndex());
        assertEquals(paid, OpsServer.lastParams("/pay/order/submit").get("orderid"));
        assertTrue(logged("Drateno", "demo, purchased, code = 1, orderId = " + paid));
        assertEquals("支付成功", lastDialog());

        Thread.sleep(1000); // the CMCC callback too drops answers within 1 s
        // Cleared so logged() sees only the lines from this second purchase.
        ShadowLog.clear();
        billing.purchase(SP1);
        waitFor(() -> logged("Yodo1Billing", "Item purchased is: " + SP1));
        // Index 1 is the second order created in this test.
        String cancelled = OpsServer.orderIds().get(1);
        assertTrue(logged("Drateno", "demo, purchased, code = 2, orderId = " + cancelled));
        assertEquals("支付失败", lastDialog());
        assertEquals(OpsServer.STATUS_CREATED, OpsServer.orderStatus(cancelled));

        ShadowLog.clear();
        billing.purchase("com.zaldelix.timetravel.no_such_item");
        // An unknown id stops before the manager logs a product id.
        assertFalse(logged("Yodo1Billing", "productid======"));
    }

    @Test
    public void unicomAndTelecomSimsPayThroughTheirAdapters() throws Exception {
        // 46001 and 46003 pick two other carrier adapters. Neither payment succeeds (code 2), but
        // each adapter received its own pay code or tool alias for SP1.
        sim("46001");
        billing.purchase(SP1);
        waitFor(() -> logged("Drateno", "demo, purchased, code = 2"));
        assertEquals("CU", OpsServer.lastParams("/pay/order/create").get("channel_code"));
        assertEquals("900010004", Utils.getLastPayCode());

        Thread.sleep(1000);
        ShadowLog.clear();
        sim("46003");
        billing.purchase(SP1);
        waitFor(() -> logged("Drateno", "demo, purchased, code = 2"));
        assertEquals("CT", OpsServer.lastParams("/pay/order/create").get("channel_code"));
        assertEquals("TOOL4", EgamePay.getLastPayParams().get("toolsAlias"));
    }

    @Test
    public void cashierListsTheWalletsPaysWithOneAndExitsWithACancel() throws Exception {
        // Paying by channel opens the cashier screen instead of paying at once; the cashier lists
        // two wallets in this order.
        Yodo1SDKHelper.pay("com.zaldelix.timetravel.sp2", PayType.channel);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Yodo1PayActivity.class.getName(), intent.getComponent().getClassName());
        Yodo1PayActivity cashier = Robolectric.buildActivity(Yodo1PayActivity.class, intent).setup().get();
        GridView grid = (GridView) cashier.findViewById(RR.id(cashier, "cashier_gv_btns"));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(RR.id(cashier, "cashier_item_paytype_name"));
            names.add(name.getText().toString());
        }
        assertEquals(Arrays.asList("微信支付", "支付宝"), names);

        Thread.sleep(1000);
        PayAdapterWechat.setNextPayResult(true);
        // Item 0 is the first wallet. Its click creates an order through that adapter, which
        // records the order id.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> PayAdapterWechat.getLastOrderId() != null && OpsServer.orderIds().contains(PayAdapterWechat.getLastOrderId()));
        String order = PayAdapterWechat.getLastOrderId();
        assertEquals("WECHAT", OpsServer.lastParams("/pay/order/create").get("channel_code"));
        OpsServer.markPaid(order); // the wallet tells the server
        // Delivery follows only once the server has marked the order paid.
        waitFor(() -> OpsServer.orderStatus(order) == OpsServer.STATUS_DELIVERED);
        assertTrue(logged("Drateno", "demo, purchased, code = 1, orderId = " + order + ", payType = wechat"));

        ShadowLog.clear();
        // Exit closes the cashier and answers the game with code 2, an empty order id and the
        // channel pay type.
        cashier.findViewById(RR.id(cashier, "cashier_btn_exit")).performClick();
        waitFor(() -> logged("Yodo1Billing", "Item purchased is: "));
        assertTrue(cashier.isFinishing());
        assertTrue(logged("Drateno", "demo, purchased, code = 2, orderId = , payType = channel"));
        assertEquals("支付失败", lastDialog());
    }

    @Test
    public void productCatalogueReachesTheEngineAndTheQueries() throws Exception {
        ShadowLog.clear();
        // Logs one line at the start, one per product (26) and one at the end.
        billing.requestProductsData();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Yodo1Billing");
        // 28 = 1 + 26 + 1.
        assertEquals(1 + 26 + 1, logs.size()); // requesting, one per product, completed
        assertTrue(logged("Yodo1Billing", "Received product data for " + SP1 + ": price = 2元, amount = 3"));
        assertEquals("Products data request completed", logs.get(logs.size() - 1).msg);

        listen();
        // These answers come back synchronously, so results is read without waitFor.
        Yodo1Purchase.queryProducts(activity);
        Yodo1Purchase.queryProductsById(activity, SP1);
        Yodo1Purchase.queryProductsById(activity, "com.zaldelix.timetravel.no_such_item");
        assertTrue(results.get(0).startsWith("query 1 [com.zaldelix.timetravel.key1, com.zaldelix.timetravel.key3, "));
        assertTrue(results.get(0).endsWith(", com.zaldelix.timetravel.xmashat]"));
        // 26 ids give 26 pieces when split on commas, as no id contains a comma.
        assertEquals(26, results.get(0).split(",").length);
        // A known id returns itself with code 1; an unknown id gives code 0 and an empty list.
        assertEquals(Arrays.asList("query 1 [" + SP1 + "]", "query 0 []"), results.subList(1, 3));
    }

    @Test
    public void restoreVerifyAndPayTypesGiveWhatTheCodeComputes() throws Exception {
        // Logs out any user left over from another test, so the device login below really runs and
        // its player id is fresh.
        if (Yodo1UserCenter.isLogin()) {
            Yodo1UserCenter.logout(activity);
        }
        listen();
        Yodo1UserCenter.login(activity, LoginType.Device, "");
        // Login finishes asynchronously, so the test waits for it.
        waitFor(() -> Yodo1UserCenter.isLogin());
        String uid = Yodo1UserCenter.getUser().getPlayerId();
        sim("46000");
        Yodo1SDKHelper.pay(SP1, PayType.carriers); // cancelled on the phone, paid at the carrier later
        // The phone-side payment is cancelled, yet the order carries the logged-in player's id;
        // marking it paid afterwards makes it a missed purchase.
        waitFor(() -> results.contains("purchased 2"));
        assertEquals(uid, OpsServer.lastParams("/pay/order/create").get("player_id"));
        OpsServer.markPaid(OpsServer.orderIds().get(0));

        Yodo1Purchase.restorePurchase(activity);
        // Two answers: the purchase and the restore.
        waitFor(() -> results.size() == 2);
        assertEquals("restore 1 [" + SP1 + "]", results.get(1));
        assertEquals(uid, OpsServer.lastParams("/pay/order/miss").get("player_id"));

        Yodo1Purchase.inAppVerify(activity); // the Drateno channel verifies nothing
        // Verify answers at once with code 0 and no products.
        assertEquals("verify 0 []", results.get(2));
        // Three pay types, in this order.
        assertEquals(Arrays.asList(PayType.wechat, PayType.alipay, PayType.carriers), Yodo1Purchase.getPayTypeList(activity));
    }

    @Test
    public void paymentServiceResubmitsMissedOrdersUntilPaid() throws Exception {
        // A cancelled order saved as missed is loaded by the payment service at create into the
        // builder's in-memory queue, and the saved value is emptied. The service then resubmits it
        // about 10 s later, the server marks it paid and the queue empties.
        sim("46000");
        billing.purchase(SP1);
        waitFor(() -> logged("Drateno", "demo, purchased, code = 2"));
        String order = OpsServer.orderIds().get(0);
        // Saves the cancelled order's id as the missed order the service will load.
        Yodo1SharedPreferences.put(activity, Yodo1Constants.SP_KEY_ORDER_MISS, order);

        // Only create runs here; destroy comes in the second half.
        ServiceController<Yodo1PaymentService> service = Robolectric.buildService(Yodo1PaymentService.class).create();
        assertEquals(Arrays.asList(order), new ArrayList<String>(Yodo1Builder.getInstance().getLocalMissOrders()));
        assertEquals("", Yodo1SharedPreferences.getString(activity, Yodo1Constants.SP_KEY_ORDER_MISS));
        waitFor(() -> logged("Drateno", "Yodo1PaymentService, submit LocalOrder success , orderid = " + order)); // after 10 s
        assertEquals(OpsServer.STATUS_PAID, OpsServer.orderStatus(order));
        assertTrue(Yodo1Builder.getInstance().getLocalMissOrders().isEmpty());

        // A submit still in flight at destroy that then fails on the network is saved for the next start
        OpsServer.stop();
        try {
            // Puts the order back in the queue while the server is down, so the next submit fails.
            Yodo1Builder.getInstance().getLocalMissOrders().offer(order);
            // Spins without idling the main looper, so the failed answer is still pending when
            // destroy runs.
            while (!Yodo1Builder.getInstance().getLocalMissOrders().isEmpty()) {
                Thread.sleep(50); // the next tick takes it; its answer waits on the main looper
            }
            service.destroy();
            // waitFor idles the main looper, delivering the failure, which writes the order id
            // back to the saved missed order.
            waitFor(() -> order.equals(Yodo1SharedPreferences.getString(activity, Yodo1Constants.SP_KEY_ORDER_MISS)));
            assertTrue(Yodo1Builder.getInstance().getLocalMissOrders().isEmpty());
        } finally {
            // Restarted in finally so later tests find the server up even if this part fails.
            OpsServer.start();
        }
    }
}
