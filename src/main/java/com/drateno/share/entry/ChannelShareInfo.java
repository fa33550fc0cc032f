/*
 * Plain data holder that the caller fills and the share adapters read. Setters store values as
 * given, with no checks and no defaults beyond Java's: null strings, 0 and false.
 */
package com.drateno.share.entry;

/**
 * What to share and where: the platform bit mask (Yodo1SNSType values), the texts, the picture and
 * the parts of the composite poster (logo and QR icon asset names, QR link and slogan).
 */
public class ChannelShareInfo {

    /**
     * Bit mask of Yodo1SNSType values: bits 1 and 4 together give 5, and 31 selects all five
     * platforms.
     */
    private int shareplatform;
    private String shareTitle;
    private String shareDesc;
    /**
     * The system share sends shareText and falls back to shareDesc when shareText is empty.
     */
    private String shareText;
    private String shareUrl;
    /**
     * Local file path; the system share attaches the file only if it exists and is a regular file.
     */
    private String imgPath;
    private String qrShareLogo;
    private String iconName;
    private String qrText;
    private boolean needCompositeImg;
    private boolean isSharePic;
    private boolean isShareMoments;

    public int getshareplatform() {
        return shareplatform;
    }

    public void setshareplatform(int shareplatform) {
        this.shareplatform = shareplatform;
    }

    /**
     * When not empty, the system share puts the title into EXTRA_SUBJECT.
     */
    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getQrShareLogo() {
        return qrShareLogo;
    }

    public void setQrShareLogo(String qrShareLogo) {
        this.qrShareLogo = qrShareLogo;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getQrText() {
        return qrText;
    }

    public void setQrText(String qrText) {
        this.qrText = qrText;
    }

    public boolean isNeedCompositeImg() {
        return needCompositeImg;
    }

    public void setNeedCompositeImg(boolean needCompositeImg) {
        this.needCompositeImg = needCompositeImg;
    }

    public void setIsSharePic(boolean isSharePic) {
        this.isSharePic = isSharePic;
    }

    public void setIsShareMoments(boolean isShareMoments) {
        this.isShareMoments = isShareMoments;
    }
}
