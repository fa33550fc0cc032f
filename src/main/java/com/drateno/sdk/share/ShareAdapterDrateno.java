/*
 * Shares content to social platforms selected by a bitmask in ChannelShareInfo. The mask is
 * decoded into a list of platform types; an empty list reports result 2 to the callback, a single
 * type is shared straight away, and several types go into a Yodo1ShareDialog whose choice is
 * shared the same way. Before sharing, a Moments choice sets the info's moments flag and, if a
 * composite image is wanted, the image path is replaced by a poster built for the chosen type.
 */
package com.drateno.sdk.share;

import android.app.Activity;

import com.drateno.android.sdk.open.Yodo1Share;
import com.drateno.android.sdk.view.Yodo1ShareDialog;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.util.ArrayList;

public class ShareAdapterDrateno extends ShareAdapterBase{

    @Override
    public String getShareCode() {
        return "Drateno";
    }

    @Override
    public void showShare(final Activity activity,final ChannelShareInfo info,final Yodo1ShareCallback callback){

        final ArrayList<Yodo1SNSType> snsTypes = snsContents(info.getshareplatform());
        if (snsTypes == null || snsTypes.size() <= 0 ){
                YLog.e("yodo1Share , 不支持此类型分享， 请正确设置info内shareplatform的值。 info.getshareplatform() = " + info.getshareplatform());
                if(callback != null){
                    callback.onResult(2,"没有可以用于分享的客户端平台",null);
                }
                return;
        }

        if (snsTypes.size() == 1) {
            Yodo1SNSType type = snsTypes.get(0);
            YLog.d("yodo1share, 跳到指定分享 - " + snsTypes.get(0));
            if (type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments){ //朋友圈分享需单独标记
                info.setIsShareMoments(true);
            }

            if (info.isNeedCompositeImg()) { // 需要合成图
                // The composed poster path overwrites the info's image path, so the same info
                // object now points at the poster for the share that follows.
                info.setImgPath(resetShareImagePath(activity, info, type));
            }

            shareTo(activity, type, info, callback);
            return;
        }

        YLog.d("yodo1share, 打开分享对话框");
        // The anonymous subclass runs the same moments and poster steps as the single-type path,
        // through the outer instance, after dismissing the dialog.
        Yodo1ShareDialog dialog = new Yodo1ShareDialog(activity, snsTypes) {
            @Override
            public void callShare(Yodo1SNSType type) {
                dismiss();

                if (type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments){ //朋友圈分享需单独标记
                    info.setIsShareMoments(true);
                }

                if (info.isNeedCompositeImg()) { // 需要合成图
                    info.setImgPath(ShareAdapterDrateno.this.resetShareImagePath(activity, info, type));
                }

                ShareAdapterDrateno.this.shareTo(activity, type, info, callback);
            }
        };
        // Leaving the dialog without picking a platform reports code 0 with message cancel and
        // type None.
        dialog.setExitListener(new Yodo1ShareDialog.ShareExitListener() {
            @Override
            public void onExit() {
                if (callback != null) {
                    callback.onResult(0,"cancel", Yodo1SNSType.Yodo1SNSTypeNone);
                }
            }
        });
    }

    private String resetShareImagePath(Activity activity, ChannelShareInfo info, Yodo1SNSType type) {
        // The poster is built from the info's current image, QR logo, icon name, share URL and QR
        // text, with the chosen type passed in as well.
        return Yodo1Share.getYodo1Poster(activity, info.getImgPath(), info.getQrShareLogo(), info.getIconName(), info.getShareUrl(), info.getQrText(), type);
    }

    private ArrayList<Yodo1SNSType> snsContents(int type) {
        ArrayList<Yodo1SNSType> contents = new ArrayList<Yodo1SNSType>();
        // Each test keeps a type only when all of its bits are in the mask; for example, if their
        // values share no bits, a mask equal to Moments' value OR QQ's value gives [Moments, QQ],
        // in this check order.
        if ((Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeFacebook.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeFacebook.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
        }
        // When every bit of the All value is set, the five types are appended in the order
        // Contacts, Moments, QQ, Weibo, Facebook.
        if ((Yodo1SNSType.Yodo1SNSTypeAll.getValue() & type) == Yodo1SNSType.Yodo1SNSTypeAll.getValue()) {
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
            contents.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
            contents.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
            contents.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
        }
        return contents;
    }

}
