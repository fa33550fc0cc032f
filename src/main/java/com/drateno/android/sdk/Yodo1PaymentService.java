/*
 * Keeps retrying the submission of locally stored payment orders in the background. init gathers
 * pending order ids from Yodo1Builder and from a comma-separated preferences entry. A Timer then
 * submits one id every 10 seconds through PaymentHelper. A network error puts the id back in the
 * shared queue or, once onDestroy has run, appends it to the saved entry. onDestroy writes the
 * rest of the queue back to that entry, so pending ids carry over to the next onCreate.
 */
package com.drateno.android.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.android.sdk.constants.Yodo1Constants;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class Yodo1PaymentService extends Service {

	private Timer timer;
	
	/**
	 * Shared by onCreate, the Timer thread, the submit callback and onDestroy. Ids must not
	 * contain commas, because the comma is the separator when they are saved.
	 */
	private Queue<String> orders;

	/**
	 * Set on the main thread in onDestroy and read from the submit callback, hence volatile.
	 */
	private volatile boolean destroyed;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		YLog.i("Yodo1PaymentService onCreate ...");
		
		init();
		
		startSubmitTask();
	}
	
	private void startSubmitTask(){
		timer = new Timer();
		// The first tick comes after 10 s and then every 10 s, and each tick polls at most one id,
		// so five pending orders need at least 50 s.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				
				if(orders == null || orders.size() <= 0){
					return;
				}
				
				final String orderid = orders.poll();
				
				PaymentHelper.getInstance().netSubmitLocalOrder(orderid, new SyncPayResultListener() {
					
					@Override
					public void callBack(QueryResult queryResult, String extra) {
						
						if (queryResult == QueryResult.NET_ERROR) {
							if (destroyed) {
								// onDestroy has saved the queue already: save the order with it
								String saved = Yodo1SharedPreferences.getString(Yodo1PaymentService.this, Yodo1Constants.SP_KEY_ORDER_MISS);
								Yodo1SharedPreferences.put(Yodo1PaymentService.this, Yodo1Constants.SP_KEY_ORDER_MISS,
										TextUtils.isEmpty(saved) ? orderid : saved + "," + orderid);
							} else {
								// Re-queue the order so the next tick retries it
								orders.offer(orderid);
							}
						}else if(queryResult == QueryResult.STOP_LOOP_SUCCESSFUL){
							YLog.i("Yodo1PaymentService, submit LocalOrder success , orderid = " + orderid);
						}else {
							YLog.i("Yodo1PaymentService, submit LocalOrder failed , orderid = " + orderid);
						}
					}
				});
			}
		}, 10*1000, 10*1000);
	}

	private void init() {

		orders = Yodo1Builder.getInstance().getLocalMissOrders();
		
		String orders_str = Yodo1SharedPreferences.getString(this, Yodo1Constants.SP_KEY_ORDER_MISS);
		if(!TextUtils.isEmpty(orders_str)){
			String[] orders_array = orders_str.split(",");
			if(orders_array !=null ){
				for (int i = 0; i < orders_array.length; i++) {
					orders.offer(orders_array[i]);
				}
			}
		}
		
		// Clearing the entry after loading keeps the same ids from being queued again on the next
		// onCreate; onDestroy writes it back.
		Yodo1SharedPreferences.put(this, Yodo1Constants.SP_KEY_ORDER_MISS, "");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_FLAG_RETRY, startId);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		if (orders != null) {
			String saveString = "";
			while (orders.size() > 0) {
				String orderId = orders.poll();
				// A comma goes after every id except the last, so a queue of a, b, c saves
				// "a,b,c".
				if ( orders.size() == 0) {
					saveString += orderId;
				}else{
					saveString += orderId + ",";
				}
			}

			YLog.i("paymentService, save missOrder, saveString = " + saveString);
			
			Yodo1SharedPreferences.put(Yodo1PaymentService.this, Yodo1Constants.SP_KEY_ORDER_MISS, saveString);
		}
		
		// Cancelling after the save stops further ticks; a callback already in flight saves its
		// order itself.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
}
