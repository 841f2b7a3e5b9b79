package com.kr.share.platform.twitter;

/**
 * What is shared to X: the image bytes and an optional text.
 */
public class TwitterShareData {
    private byte[] image;
    private String text;

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
