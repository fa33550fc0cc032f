package com.drateno.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.File;

/**
 * System share, the end of ShareAdapterBase's fallback chain: sends the share text (and the picture
 * file, when there is one) through the Android ACTION_SEND chooser, whatever the platform.
 * It overrides shareTo, so it never routes back into the chain.
 */
public class ShareAdapterAndroidSystem extends ShareAdapterBase {

    @Override
    public String getShareCode() {
        return "AndroidSystem";
    }

    @Override
    public void shareTo(Activity context, Yodo1SNSType type, ChannelShareInfo info, Yodo1ShareCallback listener) {
        YLog.d("yodo1share, ShareAdapterAndroidSystem call shareTo " + type);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type stays text/plain unless an existing picture file is found below.
        intent.setType("text/plain");

        String imgPath = info.getImgPath();
        if (!TextUtils.isEmpty(imgPath)) {
            File file = new File(imgPath);
            // A path that names a missing file or a directory is ignored, and the share goes as
            // text only.
            if (file.exists() && file.isFile()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
        }

        if (!TextUtils.isEmpty(info.getShareTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, info.getShareTitle());
        }
        // The game sets shareText; Unity gives a title and a description instead.
        String text = !TextUtils.isEmpty(info.getShareText()) ? info.getShareText() : info.getShareDesc();
        // When both shareText and shareDesc are empty, no text extra is sent.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }

        try {
            context.startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            // Any failure to start the chooser reports status 2 and returns, so success is never
            // reported after it.
            YLog.e("yodo1share, 系统分享失败 : " + e.getMessage());
            // listener may be null; the share still runs and its result is simply not reported.
            if (listener != null) {
                listener.onResult(2, "不存在分享组件", type);
            }
            return;
        }

        // The chooser gives no result back, so a started chooser counts as a successful share.
        if (listener != null) {
            listener.onResult(1, "success", type);
        }
    }
}
