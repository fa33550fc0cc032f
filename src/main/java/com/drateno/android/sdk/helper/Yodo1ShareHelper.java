/*
 * Picks a share adapter for a share request and builds a poster image file. share runs on the UI
 * thread and prefers the current channel's adapter when it offers a share screen; otherwise it
 * uses the adapter registered as "Drateno". getYodo1Poster composes a bitmap through YBitmapUtils,
 * writes it as a JPEG into the external storage root and returns its path, or null when writing
 * fails.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.YBitmapUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.Yodo1ShareAdapterFactory;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SDK帮助类，分享
 */
public class Yodo1ShareHelper {

    /**
     * Lazily created shared instance, returned by getInstance on every later call.
     */
    private static Yodo1ShareHelper instance;

    private Yodo1ShareHelper() {
    }

    public static Yodo1ShareHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareHelper();
        }
        return instance;
    }

    /**
     * 分享
     */
    public void share(Activity activity, final ChannelShareInfo info, final Yodo1ShareCallback callback) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                //调用渠道的方法
                String channelCode = Yodo1GameUtils.getChannelCode(); //渠道
                // The channel code is read when the runnable runs on the UI thread. The channel's
                // own adapter is used only when it is found and hasShowShare() returns true, so an
                // adapter that exists but reports no share screen also falls back.
                ShareAdapterBase shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter(channelCode);
                //渠道有分享就用渠道的分享，没有就调用Yodo1自身的分享
                if (shareAdapterBase != null && shareAdapterBase.hasShowShare()) {
                    YLog.d("yodo1share, 调用" + channelCode + "渠道的分享方法 ... shareAdapterBase = " + shareAdapterBase);
                    shareAdapterBase.showShare(activity, info, callback);
                } else {
                    shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("Drateno");
                    YLog.d("yodo1share, 调用Yodo1自身的分享方法 ... shareAdapterBase = " + shareAdapterBase);
                    // If no "Drateno" share adapter is registered, this throws inside the UI-thread
                    // runnable.
                    shareAdapterBase.showShare(activity, info, callback);
                }
            }
        });
    }

    /**
     * 获取分享海报
     * @param activity  Activity参数
     * @param picturePath  游戏图片的地址
     * @param logoAssetName 渠道logo的图片名称
     * @param iconAssetName  游戏Icon的图片名称
     * @param url  二维码链接地址
     * @param txt 标语
     * @param snsType 分享平台类型
     * @return 返回海报地址,成功为图片地址,失败NULL
     */
    public String getYodo1Poster(Activity activity, String picturePath, String logoAssetName, String iconAssetName, String url, String txt, Yodo1SNSType snsType) {
        String poster_path = null;
        // The bitmap is built from the picture path, the logo and icon asset names, the url, the
        // text and the SNS type, all passed through unchanged.
        Bitmap poster = YBitmapUtils.add2Bitmap(activity, picturePath, logoAssetName, iconAssetName, url, txt, snsType);
        String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(sdcardRoot);
        // The file name is fixed, so each call overwrites the poster written by the previous one.
        File file = new File(dir, "drateno_poster" + ".jpg");
        activity.getExternalCacheDir();

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            poster.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 100表示最高质量
            bos.flush();
            bos.close();
            // The path is set only after compress and flush succeed; an IOException leaves it
            // null, and the caller gets null.
            poster_path = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return poster_path;
    }
}
