/*
 * A plain holder filled through the five-argument constructor or the setters, with no checks on
 * any field. The bitmap is transient, so a copy rebuilt from an Intent extra has a null image
 * while all the strings, srpId and keyword included, come across.
 */
package com.zs.sharelibrary;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What is shared: title, text, link, picture URL and thumbnail. It travels in the share result
 * broadcasts, which leave the bitmap out.
 */
public class ShareContent implements Serializable {
    private String title;
    private String url;
    private transient Bitmap image;
    private String content;
    private String picUrl;
    private String srpId;
    private String keyword;

    /**
     * Empty holder for filling through the setters; every field stays null until set.
     */
    public ShareContent() {
    }

    /**
     * srpId and keyword have no constructor argument and stay null here unless set later.
     */
    public ShareContent(String title, String url, Bitmap image, String content, String picUrl) {
        this.title = title;
        this.url = url;
        this.image = image;
        this.content = content;
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        // Leaves out the bitmap, srpId and keyword; null fields print as null.
        return "ShareContent{title=" + title + ", url=" + url + ", content=" + content + ", picUrl=" + picUrl + "}";
    }
}
