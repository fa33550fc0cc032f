/*
 * Base for billing back ends. It keeps a map from app product ids to descriptions holding market
 * ids, and the available flag starts false. Subclasses implement the product query, purchase and
 * restore methods. The native methods take the results of those requests, including product data,
 * purchase outcomes and restore completion.
 */
package com.zaldelix.zframework.billing;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.util.HashMap;
import java.util.Map;

public abstract class ZBillingManager {
    protected Activity activity;
    protected GLSurfaceView view;
    protected boolean available;
    /**
     * Keyed by app product id. Lookups by market id need a linear scan in getProductIdByMarketId.
     */
    protected HashMap<String, ProductDescription> products;



    public static class ProductDescription {
        public String marketid;
        public ProductDescription(String prodmarketid) {
            marketid = prodmarketid;
        }
    }

    /**
     * Also carries a fixed price string and amount alongside the market id.
     */
    public static class HardcodeProductDescription extends ProductDescription {
        public String price;
        public int amount;
        public HardcodeProductDescription(String prodmarketid, String prodprice, int prodamount) {
            super(prodmarketid);
            price = prodprice;
            amount = prodamount;
        }
    }

    public ZBillingManager(Activity activity, GLSurfaceView view)
    {
        this.available = false;
        this.activity = activity;
        this.view = view;
        this.products = new HashMap<>();
    }

    public void addProduct(String productId, ProductDescription desc)
    {
        // Putting an existing id again replaces its earlier description.
        products.put(productId, desc);
    }

    protected String getProductMarketId(String productId )
    {
        ProductDescription desc = products.get(productId);
        // An unregistered id yields a null description, and this dereference then throws
        // NullPointerException. Callers can check hasProduct first.
        return desc.marketid;
    }

    protected String getProductIdByMarketId(String marketId) {
        // If two products share a market id, which key is returned depends on HashMap iteration
        // order. An unmatched id returns an empty string.
        for (Map.Entry<String, ProductDescription> descrPair : products.entrySet()) {
            if(marketId.equals(descrPair.getValue().marketid))
                return descrPair.getKey();
        }
        return "";
    }

    protected boolean hasProduct(String productId) {
        return products.containsKey(productId);
    }

    public boolean isAvailable() {
        return available;
    }

    public abstract boolean showProcessingOnProductsRequest();

    /**
     * Declared native, so the body comes from a loaded JNI library. These parameters carry one
     * product's data from a products request.
     */
    public native void productDataReceived(String productId, String price, int amount);

    public native void productDataRequestError(String error);

    public native void productDataRequestCompleted();

    public abstract void requestProductsData();

    public abstract boolean showProcessingOnPurchase();

    public native void purchased(String productId);

    public native void purchaseCanceled(String productId);

    public native void purchaseRequestError(String productId, String error);

    public abstract void purchase(String productId);

    /**
     * Defaults to false. Subclasses may override it to ask for a restore at launch.
     */
    public boolean isRestoreOnLaunchRequired() {
        return false;
    }

    public native void restoreRequestCompleted();

    public native void restoreRequestError(String error);

    public abstract void restorePurchases();
}
