/*
 * Sets up the game view. It registers the in-app products with the billing manager inherited from
 * ZView, redefines the BIG and SMALL font configurations, and then creates and installs a
 * CTRTTRenderer. The product list depends on the build flavor. In the paid flavor, one price also
 * depends on the channel name from Yodo1SDKHelper. Fonts are redefined before the renderer is
 * created.
 */
package com.zaldelix.ctrtt;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.zaldelix.zframework.ZView;
import com.zaldelix.zframework.billing.ZBillingManager;
import com.zaldelix.zframework.billing.ZBillingManager.HardcodeProductDescription;
import com.zaldelix.zframework.billing.drateno.Yodo1SDKHelper;
import com.zaldelix.zframework.font.ZFontConfigs;
import com.zaldelix.zframework.font.ZFontConfigs.FontConfigSet;
import com.zaldelix.zframework.font.ZFontConfigs.ZFontConfig;

import static com.zaldelix.zframework.font.ZFontConfigs.gray;

public class CTRTTView extends ZView {

    public CTRTTView(FragmentActivity context, RelativeLayout layout) {
        super(context, layout);

        // Joined as marketPrefix[0] + marketPrefix[1], this gives the market prefix, e.g.
        // "com.zaldelix.timetravelfree" for the free flavor.
        final String[] marketPrefix = {
                "com.zaldelix.",
                BuildConfig.FLAVOR.equals("free") ? "timetravelfree" : "timetravel"
        };

        // The arguments are postfix, displayed price and amount. The local id is always under
        // "com.zaldelix.timetravel."; only the market id follows the flavor.
        final ProductWrapper[] products = {
                new ProductWrapper("bundle1", "$ 1.99", 10),
                new ProductWrapper("bundle2", "$ 2.99", 20),
                new ProductWrapper("bundle3", "$ 29.99", 0),
                new ProductWrapper("unlockdisco", "$ 0.99", 0),
                new ProductWrapper("unlockegypt", "$ 0.99", 0),
                new ProductWrapper("unlockfuture", "$ 0.99", 0),
                new ProductWrapper("unlockgreece", "$ 0.99", 0),
                new ProductWrapper("unlockpirateship", "$ 0.99", 0),
                new ProductWrapper("unlockrenaissance", "$ 0.99", 0),
                new ProductWrapper("unlockstoneage", "$ 0.99", 0),
                new ProductWrapper("unlockwildwest", "$ 0.99", 0),
                new ProductWrapper("unlockchina", "$ 0.99", 0),
                new ProductWrapper("xmashat", "$ 0.99", 0),
        };

        // Paid builds register yuan-priced items whose local and market ids are identical. Free
        // builds register dollar-priced items whose market ids sit under
        // com.zaldelix.timetravelfree with their own suffixes.
        if (!BuildConfig.FLAVOR.equals("free")) {
            billingManager.addProduct("com.zaldelix.timetravel.key1", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.key1", "2元", 1));
            billingManager.addProduct("com.zaldelix.timetravel.key3", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.key3", "4元", 3));

            // Only the key item changes with the channel: channel qcmmm lists it at 4元, and any
            // other channel at 6元, both with amount 10.
            if (Yodo1SDKHelper.getChannelName().equals("qcmmm")) {
                // 移动MM
                billingManager.addProduct("com.zaldelix.timetravel.key", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.key", "4元", 10));
            } else {
                billingManager.addProduct("com.zaldelix.timetravel.key", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.key", "6元", 10));
            }
            billingManager.addProduct("com.zaldelix.timetravel.sp1", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.sp1", "2元", 3));
            billingManager.addProduct("com.zaldelix.timetravel.sp2", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.sp2", "6元", 16));
            billingManager.addProduct("com.zaldelix.timetravel.sp3", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.sp3", "10元", 30));
            billingManager.addProduct("com.zaldelix.timetravel.full_version", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.full_version", "6元", 1));
            // sp_unlim, cr_unlim and time_gift are the only paid items passed amount -1.
            billingManager.addProduct("com.zaldelix.timetravel.sp_unlim", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.sp_unlim", "28元", -1));
            billingManager.addProduct("com.zaldelix.timetravel.cr1", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.cr1", "2元", 2));
            billingManager.addProduct("com.zaldelix.timetravel.cr2", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.cr2", "6元", 8));
            billingManager.addProduct("com.zaldelix.timetravel.cr3", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.cr3", "10元", 15));
            billingManager.addProduct("com.zaldelix.timetravel.cr_unlim", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.cr_unlim", "28元", -1));
            billingManager.addProduct("com.zaldelix.timetravel.time_gift", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravel.time_gift", "6元", -1));
        }else{
            // Market suffixes here do not always match the local ones. sp1 maps to sp1m, sp2 to
            // sp2m, sp3 to sp4, sp4 to sp3 and sp_unlim to sp5, so both sides must be edited
            // together.
            billingManager.addProduct("com.zaldelix.timetravel.key", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravelfree.key", "$ 3.99", 0));
            billingManager.addProduct("com.zaldelix.timetravel.sp1", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravelfree.sp1m", "$ 1.99", 20));
            billingManager.addProduct("com.zaldelix.timetravel.sp2", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravelfree.sp2m", "$ 3.99", 50));
            billingManager.addProduct("com.zaldelix.timetravel.sp3", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravelfree.sp4", "$ 9.99", 150));
            billingManager.addProduct("com.zaldelix.timetravel.sp4", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravelfree.sp3", "$ 19.99", 1000));
            billingManager.addProduct("com.zaldelix.timetravel.sp_unlim", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravelfree.sp5", "$ 24.99", 0));
            billingManager.addProduct("com.zaldelix.timetravel.full_version", new ZBillingManager.HardcodeProductDescription("com.zaldelix.timetravelfree.full_version", "$ 0.99", 0));
        }

        // These entries are added after the flavor-specific items in both flavors. For example, in
        // the free flavor unlockdisco is registered under com.zaldelix.timetravel.unlockdisco with
        // market id com.zaldelix.timetravelfree.unlockdisco, price $ 0.99 and amount 0.
        for (ProductWrapper product : products) {
            billingManager.addProduct(product.id, product.toProductDescription(marketPrefix[0] + marketPrefix[1]));
        }


        updateFontConfigs();


        // The renderer receives the jniManager reference before setRenderer is called, and is then
        // stored in jniManager under the key renderer. Both renderer and jniManager are fields
        // inherited from ZView.
        renderer = new CTRTTRenderer();
        renderer.jniManager = jniManager;
        setRenderer(renderer);
        jniManager.put("renderer", renderer);


    }

    /**
     * Builds three ZFontConfig variants each for BIG and SMALL, and passes each triple to
     * ZFontConfigs.redefineConfig as a FontConfigSet in the order given. Each config gets its
     * background paint first and its letter paint last.
     */
    protected void updateFontConfigs() {
        // Every BIG config draws a gray stroke with the same generateStrokePaint arguments before
        // the white letter paint is generated.
        ZFontConfig fc0 = new ZFontConfig();
        fc0.generateBackgroundPaint();
        fc0.size = 37;
        fc0.o_top = 25;
        fc0.o_bottom = 10;
        fc0.o_xTotal = 7;
        fc0.bold = true;
        fc0.charoff = -2;
        fc0.lineoff = -12;
        fc0.spacewidth = 8;
        fc0.generateStrokePaint(gray, 6, 0.05f, 0, 1);
        fc0.generateLetterPaint(Color.WHITE);

        // fc1 matches fc0 except for o_bottom, which is 12 instead of 10.
        ZFontConfig fc1 = new ZFontConfig();
        fc1.generateBackgroundPaint();
        fc1.size = 37;
        fc1.o_top = 25;
        fc1.o_bottom = 12;
        fc1.o_xTotal = 7;
        fc1.bold = true;
        fc1.charoff = -2;
        fc1.lineoff = -12;
        fc1.spacewidth = 8;
        fc1.generateStrokePaint(gray, 6, 0.05f, 0, 1);
        fc1.generateLetterPaint(Color.WHITE);

        // fc2 is the larger variant: size 40 instead of 37, with o_top 24 and o_bottom 15.
        ZFontConfig fc2 = new ZFontConfig();
        fc2.generateBackgroundPaint();
        fc2.size = 40;
        fc2.o_top = 24;
        fc2.o_bottom = 15;
        fc2.o_xTotal = 7;
        fc2.bold = true;
        fc2.charoff = -2;
        fc2.lineoff = -12;
        fc2.spacewidth = 8;
        fc2.generateStrokePaint(gray, 6, 0.05f, 0, 1);
        fc2.generateLetterPaint(Color.WHITE);

        ZFontConfigs.redefineConfig(
                ZFontConfigs.FONT.BIG,
                new FontConfigSet(fc0, fc1, fc2)
        );

        // SMALL configs get no stroke paint, only background and letter paints, and use size 30,
        // o_xTotal 2 and spacewidth 10.
        ZFontConfig fc01 = new ZFontConfig();
        fc01.generateBackgroundPaint();
        fc01.size = 30;
        fc01.o_top = 35;
        fc01.o_bottom = 14;
        fc01.o_xTotal = 2;
        fc01.bold = true;
        fc01.charoff = -2;
        fc01.lineoff = -12;
        fc01.spacewidth = 10;
        fc01.generateLetterPaint(Color.WHITE);

        // fc11 differs from fc01 and fc21 only in o_bottom, which is 4 instead of 14.
        ZFontConfig fc11 = new ZFontConfig();
        fc11.generateBackgroundPaint();
        fc11.size = 30;
        fc11.o_top = 35;
        fc11.o_bottom = 4;
        fc11.o_xTotal = 2;
        fc11.bold = true;
        fc11.charoff = -2;
        fc11.lineoff = -12;
        fc11.spacewidth = 10;
        fc11.generateLetterPaint(Color.WHITE);

        ZFontConfig fc21 = new ZFontConfig();
        fc21.generateBackgroundPaint();
        fc21.size = 30;
        fc21.o_top = 35;
        fc21.o_bottom = 14;
        fc21.o_xTotal = 2;
        fc21.bold = true;
        fc21.charoff = -2;
        fc21.lineoff = -12;
        fc21.spacewidth = 10;
        fc21.generateLetterPaint(Color.WHITE);
        ZFontConfigs.redefineConfig(ZFontConfigs.FONT.SMALL, new FontConfigSet(fc01, fc11, fc21));
    }

    /**
     * Holds one flavor-independent product entry. Its id is fixed at construction, while the
     * market id is computed later from the prefix passed in.
     */
    static private class ProductWrapper {
        public final String id;
        public final String postfix;
        public final String price;
        public final int amount;

        public ProductWrapper(String postfix, String price, int amount) {
            this.postfix = postfix;
            this.price = price;
            this.amount = amount;
            this.id = "com.zaldelix.timetravel." + postfix;
        }

        /**
         * The market id is marketPrefix + "." + postfix, e.g. "com.zaldelix.timetravel.bundle1" for
         * the paid flavor.
         */
        public HardcodeProductDescription toProductDescription(String marketPrefix) {
            final String marketId = marketPrefix + "." + postfix;
            return new HardcodeProductDescription(marketId, price, amount);
        }
    }
}
