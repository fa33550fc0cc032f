/*
 * Shows a cashier screen where the player picks a payment platform for one product, then passes
 * that choice to Yodo1Purchase.pay. onCreate reads the product id from the launching intent.
 * Without one, it reports result 0 to Yodo1PayHelper and closes. Otherwise initConfig fills the
 * shared data list, and only then does initView bind that list to the grid. Grid taps go through
 * callPay. The exit button and the back key report result 2 and close.
 */
package com.drateno.android.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback;
import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback.Platform;
import com.drateno.sdk.adapter.view.Yodo1CashierGridViewAdapter;
import com.drateno.sdk.adapter.view.Yodo1CashierGridViewAdapter.PayTypeBean;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;

public class Yodo1PayActivity extends Activity {
	private String productId;
	/**
	 * Time of the last accepted pay tap. Starting at 0 makes the first tap always pass the 3000 ms
	 * check in callPay.
	 */
	private long clickPayTime = 0;
	/**
	 * Payment options in display order, filled by initConfig and shown by the grid adapter built
	 * in initView.
	 */
	private ArrayList<PayTypeBean> data = new ArrayList<PayTypeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		productId = getIntent().getStringExtra("product_id");

		if (TextUtils.isEmpty(productId)) {
			YLog.e("Yodo1PayActivity, pay error... productId = null");
			Yodo1PayHelper.getInstance().purchased(0, "", null, PayType.channel);
			finish();
		} else {
			initConfig();
			setContentView(RR.layout(this, "drateno_games_layout_pay"));
			initView();
			// Outside taps don't finish the activity, and onTouchEvent consumes them. So the
			// screen closes only through the exit button, the back key or the error paths that
			// call finish.
			setActivityFinishOnTouchOutside(false);
		}
	}

	@SuppressLint("NewApi")
	private void setActivityFinishOnTouchOutside(boolean flag) {
		setFinishOnTouchOutside(flag);
	}

	/**
	 * 读取配置屏蔽配置
	 */
	private void initConfig() {
		String alipayUsed = Yodo1GameUtils.getConfigParameter("drateno_used_alipay"); // alipay
		String wechatUsed = Yodo1GameUtils.getConfigParameter("drateno_used_wx_pay"); // wechat

		// A config value must be exactly "true"; a missing value or any other text hides that
		// option. WeChat is added first, so it comes before Alipay in the grid. If both are off,
		// the grid is empty.
		if ("true".equals(wechatUsed)) {
			PayTypeBean bean = new PayTypeBean();
			bean.image = RR.drawable(this, "drateno_sdk_cashier_paytype_icon_wechat");
			bean.name = RR.stringTo(this, "drateno_string_cashier_paytype_name_wechat");
			bean.payType = Yodo1PayViewCallback.Platform.WECHAT;
			data.add(bean);
		}

		if ("true".equals(alipayUsed)) {
			PayTypeBean bean = new PayTypeBean();
			bean.image = RR.drawable(this, "drateno_sdk_cashier_paytype_icon_alipay");
			bean.name = RR.stringTo(this, "drateno_string_cashier_paytype_name_alipay");
			bean.payType = Yodo1PayViewCallback.Platform.ALIPAY;
			data.add(bean);
		}
	}

	private void initView() {

		// 退出按钮
		ImageButton btn_cancel = (ImageButton) findViewById(RR.id(this, "cashier_btn_exit"));
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Yodo1PayHelper.getInstance().purchased(2, "", null, PayType.channel);
				finish();
			}
		});

		// 支付列表
		GridView gv_btns = (GridView) findViewById(RR.id(this, "cashier_gv_btns"));
		final Yodo1CashierGridViewAdapter adapter = new Yodo1CashierGridViewAdapter(this, data);
		gv_btns.setAdapter(adapter);

		gv_btns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				callPay(adapter.getPayType(index));
			}
		});

		gv_btns.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void callPay(Platform payType) {
		// Taps within 3000 ms of the last accepted one are dropped. For example, a tap at 5000 ms
		// after one at 3500 ms is ignored (1500 ≤ 3000), while one at 7000 ms passes. The time is
		// stored before the platform is checked, so even an unknown platform starts a new window.
		if (System.currentTimeMillis() - clickPayTime > 3000) {
			clickPayTime = System.currentTimeMillis();
			PayType _type = null;

			if (payType == Platform.ALIPAY) { // 选择支付宝
				_type = PayType.alipay;
			} else if (payType == Platform.WECHAT) { // 选择微信
				_type = PayType.wechat;
			}

			// With a known platform the activity stays open, and a failure to build the product
			// data or start payment is only printed.
			if (_type != null) {
				try {
					ProductData productData = ProductData.build(productId);
					Yodo1Purchase.pay(this, _type, productData, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				YLog.e("Yodo1PayActivity, error, payType = unknown");
				Yodo1PayHelper.getInstance().purchased(0, "", null, PayType.channel);
				finish();
			}

		}
	}

	@Override
	public void onBackPressed() {
		Yodo1PayHelper.getInstance().purchased(2, "", null, PayType.channel);
		finish();
	}

	/**
	 * 获得<<<<触摸事件>>>>
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Coordinates are relative to the window, so a point is outside only beyond an edge plus the
	 * touch slop. With slop 16 and width 600, x = -10 and x = 610 are inside, while x = -17 and x
	 * = 617 are outside.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) //
				|| (y < -slop) //
				|| (x > (decorView.getWidth() + slop)) //
				|| (y > (decorView.getHeight() + slop));
	}
}
