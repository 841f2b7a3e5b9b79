package com.kr.share.platform.tiktok;

/**
 * What is shared to TikTok: the image bytes.
 */
public class TikTokShareData {
    private byte[] image;

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
