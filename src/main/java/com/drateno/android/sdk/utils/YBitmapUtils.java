/*
 * Composes a share image: the picture read from a file path on a white canvas, a scaled logo below
 * it and, in some cases, a QR code of a URL with red caption text beside it. Margins and offsets
 * are given for a 1024-pixel reference picture and scaled by getSize to the smaller of the
 * picture's width and height ratios. The logo is scaled to the picture width divided by 2.7, and
 * its scaled height sets both the QR side and the extra canvas height. Assets are loaded through
 * getImageFromAssetsFile.
 */
package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.constants.Yodo1SNSType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class YBitmapUtils {


    /**
     * Reference size for scaling; a 2048 by 1536 picture gives ratio min(2, 1.5) = 1.5, so a
     * 50-pixel margin becomes 75.
     */
    public static final int HEIGHT_BASIC = 1024;
    public static final int WIDTH_BASIC = 1024;

    /**
     * 合成多个图片，使用QRCode写入图片详情链接
     * @param picturePath 此图片SD卡中的路径，需要确保应用拥有读取存储卡的权限
     * @param logoAssetPath assets包下资源图片路径
     * @param iconAssetPath assets包下资源图片路径
     * @param url 用户需要打开的链接
     * @param txt 用户需要展示的文字
     */
    public static Bitmap add2Bitmap(Activity context, String picturePath, String logoAssetPath, String iconAssetPath, String url, String txt, Yodo1SNSType type) {

    	if (!new File(picturePath).exists()) {
    		YLog.e("生成图片失败，指定的图片地址不存在 : "+picturePath+", 如果图片地址正确，请检查应用是否拥有读取SD卡权限");
    		return null;
    	}
    	
        Bitmap b_picture = BitmapFactory.decodeFile(picturePath);

        Bitmap b_logo = getImageFromAssetsFile(context, logoAssetPath);

        Bitmap b_icon = null;
        int p_width = b_picture.getWidth();
        int p_height = b_picture.getHeight();

        if (!TextUtils.isEmpty(iconAssetPath)) {
        	b_icon = getImageFromAssetsFile(context, iconAssetPath);
		}
        
        // A 1080-wide picture and a 200-wide logo give 1080 / 2.7 / 200 = 2.0, so the logo is
        // drawn 400 wide.
        float logoRatio = (b_picture.getWidth() / 2.7f) / b_logo.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(logoRatio, logoRatio);
        Bitmap resizeBmp = Bitmap.createBitmap(b_logo, 0, 0, b_logo.getWidth(), b_logo.getHeight(), matrix, true);
        
        Bitmap b_qr;
        // The QR code is square, with the scaled logo's height as its side, so both fit in one
        // band below the picture.
        int qr_width =  resizeBmp.getHeight();
        
        if (TextUtils.isEmpty(url)) {
        	b_qr = null;
		} else {
			b_qr = YQRCodeUtils.createQRImage(url, qr_width, qr_width, b_icon, null);
		}
        
        // The canvas is the picture plus a scaled 50 in width, and the picture plus 50, the QR
        // band and 20 in height; a 1024 by 1024 picture with a 150-high logo gives 1074 by 1244.
        int width = b_picture.getWidth() + getSize(context, p_width, p_height, 50);
        int height = b_picture.getHeight()+ getSize(context, p_width, p_height, 50) + qr_width + getSize(context, p_width, p_height, 20);

        YLog.d("createBitmap, backgroundWidth = "+width+", height = "+height);
        
        Bitmap b_background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b_background);
       
        canvas.drawColor(Color.WHITE);

        int logo_y_point = b_picture.getHeight() + getSize(context, p_width, p_height, 50);

        Paint paint = new Paint();
        // Drawn a scaled 25 from the left and top, so the extra 50 of width splits evenly on both
        // sides.
        canvas.drawBitmap(b_picture, getSize(context, p_width, p_height, 25), getSize(context, p_width, p_height, 25), paint);

        YLog.i("channelCode=" + Yodo1Builder.getInstance().getChannelCode());


        // The QR code and caption are drawn only when a URL was given, the channel code differs
        // from that one value and the type is not that SNS constant; otherwise only the logo is
        // drawn, aligned to the picture's right edge.
        if(b_qr != null && !Yodo1Builder.getInstance().getChannelCode().equals("TXWX") && type != Yodo1SNSType.Yodo1SNSTypeFacebook){     //微信不显示二维码
        	canvas.drawBitmap(resizeBmp, getSize(context, p_width, p_height, 25), logo_y_point, paint);
        	// The QR code's left edge is the canvas midpoint, and its top is level with the logo.
        	int qr_x_point = width/2;
        	int qr_y_point = logo_y_point;
        	canvas.drawBitmap(b_qr, qr_x_point, qr_y_point, paint);
        	if (!TextUtils.isEmpty(txt)) {
        		// The text starts a scaled 5 after the QR code and wraps within the width left
        		// before the right margin; the translate centres the text block vertically on the
        		// logo band.
        		int txt_x_point = width/2 + qr_width + getSize(context, p_width, p_height, 5);

        		TextPaint textPaint = new TextPaint();
        		textPaint.setColor(Color.RED);
        		textPaint.setFakeBoldText(true);
        		textPaint.setTextSize(getTextSize(width,height));
        		StaticLayout layout = new StaticLayout(txt, textPaint, width - getSize(context, p_width, p_height, 25) - txt_x_point, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        		canvas.translate(txt_x_point, resizeBmp.getHeight()/2+logo_y_point-layout.getHeight()/2);
        		layout.draw(canvas);
			}
		}else{
			// The offset is already in picture pixels, so it is not scaled again.
			canvas.drawBitmap(resizeBmp, p_width - resizeBmp.getWidth(), logo_y_point, paint);
		}
        
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return b_background;
    }

    /**
     * Scales a reference-size length by the smaller picture ratio and rounds; 50 on a 512 by 2048
     * picture gives min(0.5, 2) * 50 = 25.
     */
    private static int getSize(Activity context, int p_width, int p_height, int size){
    	
    	float ratioWidth = p_width/(float)WIDTH_BASIC;
    	float ratioHeight = p_height/(float)HEIGHT_BASIC;
    	
    	double ratio = Math.min(ratioWidth, ratioHeight);
    	
    	return (int)Math.round(size*ratio);
    	
    }
    
	/**
	 * Uses 30 at the reference size, scaled by the canvas ratio, not the picture's; a 1074 by 1244
	 * canvas gives min(1.049, 1.215) * 30 = 31.5, which rounds to 31.
	 */
	public static long getTextSize(int width , int height){
		float ratioWidth = width/(float)WIDTH_BASIC;
    	float ratioHeight = height/(float)HEIGHT_BASIC;
    	
    	double ratio = Math.min(ratioWidth, ratioHeight);
		return Math.round(30.0 * ratio);
	}
	
 
    //从assets中获取图片
    public static Bitmap getImageFromAssetsFile(Context context, String fileName){
    	// Stays null when the asset cannot be opened or its stream does not decode to an image.
    	Bitmap image = null;
    	AssetManager am = context.getResources().getAssets();
    	
    	try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return image;
       }
    
}
