package com.kr.share.platform.facebook;

/**
 * What is shared to Facebook: the image bytes.
 */
public class FacebookShareData {
    private byte[] image;

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
