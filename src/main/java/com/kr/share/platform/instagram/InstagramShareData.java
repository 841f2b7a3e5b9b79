package com.kr.share.platform.instagram;

/**
 * What is shared to Instagram: the image bytes.
 */
public class InstagramShareData {
    private byte[] image;

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
