/*
 * Builds and at once shows a share picker that cannot be cancelled. The constructor creates an
 * AlertDialog, installs a custom layout into its window and fills a grid with one button per
 * requested share type. Tapping a button passes that type to callShare. The close button dismisses
 * the dialog and then notifies the optional ShareExitListener.
 */
package com.drateno.android.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.drateno.android.sdk.view.Yodo1ShareGridViewAdapter.ShareTypeBean;
import com.drateno.sdk.adapter.view.Yodo1CashierGridView;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.constants.Yodo1SNSType;

import java.util.ArrayList;
import java.util.List;

public class Yodo1ShareDialog {
	private Context mContext;
	/**
	 * Set to null by dismiss, so later dismiss calls do nothing.
	 */
	AlertDialog ad;
	private List<Yodo1SNSType> shareTypes = null;

	private ShareExitListener listener;

	public Yodo1ShareDialog(Context context, List<Yodo1SNSType> shareTypes) {
		mContext = context;
		this.shareTypes = shareTypes;

		ad = new AlertDialog.Builder(context).create();
		// Not cancelable, so the back key and outside taps leave it open and the close button is
		// the way out.
		ad.setCancelable(false);
		ad.show();

		Window window = ad.getWindow();
		// The layout is set after show(), because AlertDialog installs its own content during show
		// and would replace a layout set earlier.
		window.setContentView(RR.layout(context, "drateno_games_layout_share"));

		initView(window);
	}

	/**
	 * The listener is read only when the close button is tapped, so setting it after the
	 * constructor has already shown the dialog still works.
	 */
	public void setExitListener(ShareExitListener listener) {
		this.listener = listener;
	}

	public void dismiss() {
		if (ad != null) {
			ad.dismiss();
			ad = null;
		}
	}

	private void initView(Window window) {
		ImageButton btn_close = (ImageButton) window.findViewById(RR.id(mContext, "cashier_btn_share_exit"));
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

				if (listener != null) {
					listener.onExit();
				}
			}
		});

		Yodo1CashierGridView gridView = (Yodo1CashierGridView) window.findViewById(RR.id(mContext, "cashier_gv_btns_share"));
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ArrayList<ShareTypeBean> data = new ArrayList<ShareTypeBean>();
		// Buttons follow the order of shareTypes, which must not be null. A type outside the five
		// handled here still gets a button that carries its type, but no image or name is set for
		// it here.
		for (int i = 0; i < shareTypes.size(); i++) {
			YLog.d("yodo1share, 初始化对话框按钮" + i + ", type = " + shareTypes.get(i));
			ShareTypeBean bean = new ShareTypeBean();
            bean.shareType = shareTypes.get(i);
            if(shareTypes.get(i) == Yodo1SNSType.Yodo1SNSTypeSinaWeibo) {
                bean.image = RR.drawable(mContext, "drateno_sdk_share_icon_sinaweibo");
                bean.name = RR.stringTo(mContext, "drateno_string_share_sina");
			} else if(shareTypes.get(i) == Yodo1SNSType.Yodo1SNSTypeWeixinContacts) {
                bean.image = RR.drawable(mContext, "drateno_sdk_share_icon_wechat");
                bean.name = RR.stringTo(mContext, "drateno_string_share_wechat");
            } else if(shareTypes.get(i) == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
                bean.image = RR.drawable(mContext, "drateno_sdk_share_icon_wechatmoments");
                bean.name = RR.stringTo(mContext, "drateno_string_share_moments");
            } else if(shareTypes.get(i) == Yodo1SNSType.Yodo1SNSTypeTencentQQ) {
                bean.image = RR.drawable(mContext, "drateno_sdk_share_icon_qq");
                bean.name = RR.stringTo(mContext, "drateno_string_share_qq");
            } else if(shareTypes.get(i) == Yodo1SNSType.Yodo1SNSTypeFacebook) {
                bean.image = RR.drawable(mContext, "drateno_sdk_share_icon_facebook");
                bean.name = RR.stringTo(mContext, "drateno_string_share_facebook");
            }
			data.add(bean);
		}
		final Yodo1ShareGridViewAdapter adapter = new Yodo1ShareGridViewAdapter(mContext, data);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				callShare(adapter.getShareType(index));
			}
		});
	}

	public void callShare(Yodo1SNSType type) {
	}

	public interface ShareExitListener {
		public void onExit();
	}
}
