/*
 * Connects the game's billing layer to an external purchase SDK. The constructor registers
 * payListener and asks for the product list. purchase() records the requested id and starts
 * payment through a helper once the network is up. The SDK reports results to payListener, which
 * queues purchased or purchaseCanceled on the GL thread and shows a dialog on the UI thread.
 * Product data for the game comes from the base class's products map, and the lifecycle hooks do
 * nothing.
 */
package com.zaldelix.zframework.billing.drateno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.sdk.kit.YLog;
import com.zaldelix.zframework.ZLifecycle;
import com.zaldelix.zframework.ZOnActivityResultListener;
import com.zaldelix.zframework.billing.ZBillingManager;
import com.zaldelix.zframework.utils.ZLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 亿汇网络通用billing接口
 */
public class ZYodo1BillingManager extends ZBillingManager implements ZLifecycle, ZOnActivityResultListener {
	private static final String TAG = "Yodo1Billing";
	/**
	 * Written by purchase() just before payment starts, and read by the listener only when a
	 * callback carries no ProductData. It holds one id, so a second purchase started before the
	 * first reports back replaces it.
	 */
	protected String lastPurchaseProductId = "";
	
	 /**
     * 支付结果
     */
    private Yodo1PurchaseListener payListener = new Yodo1PurchaseListener() {
        // Only code 1 counts as success, and every other code, cancel included, takes the failure
        // branch. On success the game grant is queued first, then the order id is sent for
        // confirmation, then the dialog is shown.
        @Override
        public void purchased(int code, String orderId, ProductData product, PayType payType) {
            // demo，显示支付结果
            YLog.d("demo, purchased, code = " + code + ", orderId = " + orderId + ", payType = " + payType);
            // The cashier reports its cancel without a product: it is the one being bought.
            String productId = product == null ? lastPurchaseProductId : product.getProductId();

            if (code == 1) {
            	// The grant is only queued here and runs later on the GL thread, so it does not
            	// wait for the order confirmation below.
            	doNativePurchase(productId);
                Log.d(TAG, "sdk通知支付成功，开始和ops校验订单... ");
                
                //开始和ops校验订单
                Yodo1Purchase.sendGoods(new String[]{ orderId });
                
                showDialog("支付成功");
            }else{
            	Log.d(TAG, "sdk通知支付失败...... ");
            	doNativePurchaseCancel(productId);
            	showDialog("支付失败");
            }
        }
        // Only logs the product list requested in the constructor. Nothing is stored, so getSkus
        // and requestProductsData never see these prices.
        @Override
        public void queryProductInfo(int status, List<ProductData> list) {
            // demo，显示所有商品信息
            YLog.d("demo, queryProductInfo, code = " + status + ", products.size = " + (list == null ? 0 : list.size()));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ProductData p = list.get(i);
                    YLog.d("demo, queryProductInfo, product" + i + ", Id = " + p.getProductId() +
                            ", name = " + p.getProductName() + ", price = " + p.getProductPrice());
                }
            }
        }

        // Only logs, and restored products are not passed on to the game.
        @Override
        public void restorePurchased(int status, List<ProductData> list) {
            // demo，显示恢复购买商品信息
            YLog.d("demo, restorePurchased, code = " + status + ", products.size = " + (list == null ? 0 : list.size()));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ProductData p = list.get(i);
                    YLog.d("demo, restorePurchased, product" + i + ", Id = " + p.getProductId() +
                            ", name = " + p.getProductName() + ", price = " + p.getProductPrice());
                }
            }
        }

        @Override
        public void inAppVerifyPurchased(int code, List<ProductData> list) {
            // demo，显示拦截支付的商品信息
            YLog.d("demo, inAppVerifyPurchased, code = " + code + ", products.size = " + (list == null ? 0 : list.size()));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ProductData p = list.get(i);
                    YLog.d("demo, inAppVerifyPurchased, product" + i + ", Id = " + p.getProductId() +
                            ", name = " + p.getProductName() + ", price = " + p.getProductPrice());
                }
            }
        }
    };
	
	/**
	 * Sets available before contacting the SDK, so purchase() accepts requests as soon as
	 * construction returns. init registers payListener, which is where the result of queryProducts
	 * arrives, so init has to run first.
	 */
	public ZYodo1BillingManager(Activity inActivity, GLSurfaceView inView) {
		super(inActivity, inView);
		available = true;
		
		//亿汇计费点全部在计费SDK初始化方法里
		Yodo1Purchase.init(inActivity, payListener);
		
		//查询所有商品信息
        Yodo1Purchase.queryProducts(inActivity);
	}
    
    /**
     * Moves onto the GL thread through view.queueEvent before calling the base class's purchased,
     * so the game is notified on its render thread. Any exception there is printed and dropped,
     * and doNativePurchaseCancel below follows the same pattern.
     */
    public void doNativePurchase(final String productId) {
    	view.queueEvent(new Runnable()  {
			@Override
			public void run() {
				try {
					ZLog.i(TAG, "Item purchased is: " + productId);
					purchased(productId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    
    public void doNativePurchaseCancel(final String productId) {
    	view.queueEvent(new Runnable()  {
			@Override
			public void run() {
				try {
					ZLog.i(TAG, "Item purchased is: " + productId);
					purchaseCanceled(productId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    /**
     * Builds and shows the dialog on the UI thread of the activity held by the SDK builder, not
     * the activity passed to the constructor.
     */
    public void showDialog(final CharSequence mymessage) {
       Yodo1Builder.getInstance().getActivity().runOnUiThread(new Runnable() {

           @Override
           public void run() {
               AlertDialog.Builder builder = new AlertDialog.Builder(Yodo1Builder.getInstance().getActivity());
                   builder.setMessage(mymessage);

                   builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener(){
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                   });
               builder.show();
         }
      });
  }

	@Override
	public void purchase(String productId) {
		Log.d(TAG, "Requesting purchase for "+productId);
		// An unknown product or an unavailable manager returns silently: no dialog is shown, and
		// neither purchased nor purchaseCanceled is reported.
		if( !hasProduct(productId) || !available )
			return;
		
		// Stored before the network check, so the listener can fall back to it when a callback
		// arrives without product data.
		lastPurchaseProductId = productId;
		
		//if DEBUG
		if( "release".equals("debug")){
			doNativePurchase(productId);
		}else{
			//if realbilling 
			Log.d(TAG,"productid======"+productId);
			if(Yodo1SDKHelper.isNetworkConnected()){
				Yodo1SDKHelper.checkPay(productId);
			}else{
				// When offline, only the dialog is shown and the game is not told that the
				// purchase was canceled.
				showDialog("购买道具请连接网络！");
			}

		}

	}
	
	/**
	 * Returns one marketid per entry of the base class's products map, in that map's iteration
	 * order. An empty map gives an empty list.
	 */
	public List<String> getSkus() {
		List<String> skus = new ArrayList<String>();
		
		for(Map.Entry<String, ProductDescription> entry: products.entrySet()) {
			skus.add(entry.getValue().marketid);
		}
		
		return skus;
	}
	

	@Override
	public void restorePurchases() {
		ZLog.i(TAG, "Restoring purchases");
	}

	@Override
	public boolean isAvailable() {
		// Reports true whatever the available field holds.
		return true;
	}

	@Override
	public void requestProductsData() {
		ZLog.i(TAG, "Requesting products data");

		for(Map.Entry<String, ProductDescription> e: products.entrySet()) {
			String id = e.getKey();
			// Every value in products must be a HardcodeProductDescription, or this cast throws
			// ClassCastException.
			HardcodeProductDescription desc = (HardcodeProductDescription)e.getValue();
			
	        ZLog.i(TAG, "Received product data for " + id + ": price = " + desc.price + ", amount = " + desc.amount);
			// Reports synchronously, one call per product, before completion is signalled below.
			productDataReceived(id, desc.price, desc.amount);
		}

		ZLog.i(TAG, "Products data request completed");
		productDataRequestCompleted();
	}

	@Override
	public boolean showProcessingOnPurchase() {
		return false;
	}

	@Override
	public boolean showProcessingOnProductsRequest() {
		return false;
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	@Override
	public void zOnDestroy() {
		
	}

	@Override
	public void zOnResume() {
		
	}
	
	@Override
	public void zOnPause() {
		
	}
	
	private class SkuData {
		public final String id;
		public final String price;
		public final int    amount;
		
		public SkuData(String id, String price, int amount) {
			this.id = id;
			this.price = price;
			this.amount = amount;
		}
	}

}
