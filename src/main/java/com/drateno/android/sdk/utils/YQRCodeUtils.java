package com.drateno.android.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.drateno.sdk.kit.YLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images (zxing).
 */
public class YQRCodeUtils {

    /**
     * 生成二维码图片
     * @param content 二维码内容, 如链接
     * @param widthPix 图片宽度
     * @param heightPix 图片高度
     * @param logoBm 二维码中心的图标, 可以为null
     * @param filePath 不使用, 不保存文件
     * @return 二维码图片, 失败为null
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 so that non-ASCII content encodes to the same bytes on every device.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The highest level, so that a centre icon covering a fifth of the side still decodes.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

        BitMatrix bitMatrix;
        try {
            // Empty content or a negative size raises IllegalArgumentException, which this catch
            // does not handle.
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            YLog.e("生成二维码失败 : " + e.getMessage());
            return null;
        }

        // The matrix has the requested size, or the code's own size when that is larger.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Row-major order: pixel (x, y) sits at y * width + x. For example, 300 x 300 gives 90000
        // entries.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // createBitmap with a config returns a mutable bitmap, which the Canvas in addLogo needs
        // to draw on.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        if (logoBm != null) {
            addLogo(bitmap, logoBm);
        }

        return bitmap;
    }

    /**
     * Draws the logo into the centre of the QR bitmap, scaled to a fifth of its width.
     */
    private static void addLogo(Bitmap qr, Bitmap logo) {
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        // For example, a 300-wide code gives a 60-wide logo.
        int logoWidth = qrWidth / 5;
        // Keeps the logo's aspect ratio by multiplying before dividing: a 120 x 80 logo becomes 60
        // x 40. A logo of zero width throws ArithmeticException.
        int logoHeight = logo.getHeight() * logoWidth / logo.getWidth();
        // Centred: with the numbers above, left is (300 - 60) / 2 = 120 and top is (300 - 40) / 2
        // = 130.
        int left = (qrWidth - logoWidth) / 2;
        int top = (qrHeight - logoHeight) / 2;

        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
    }
}
