/*
 * Holds one display item as plain fields, each with a getter and a setter: strings for url, img,
 * title, val, label, alertMessage and buryingPoint, plus integer flags and ids. No method computes
 * or checks anything, so every value is returned exactly as it was set.
 */
package com.priravio.xunji.bean;

public class MineBean implements DontObfuscateInterface {

    private String url;
    private String img;
    private String buryingPoint;
    private String title;
    private String val;
    private String label;
    /**
     * nativeFlag, isShareContent, hiddenTitle and isYueSaoH5 are ints rather than booleans, so
     * they start at 0 and accept any int. No range is enforced here.
     */
    private int nativeFlag;
    private int id;
    private int isShareContent;
    private String alertMessage;
    private int hiddenTitle;
    private int isYueSaoH5;
    private int imgResouce;
    /**
     * Unlike the other int fields, which start at 0, isEnable starts at 1, so an item whose data
     * never sets it keeps 1.
     */
    private int isEnable=1;

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public int getHiddenTitle() {
        return hiddenTitle;
    }

    public void setHiddenTitle(int hiddenTitle) {
        this.hiddenTitle = hiddenTitle;
    }

    public int getIsYueSaoH5() {
        return isYueSaoH5;
    }

    public void setIsYueSaoH5(int isYueSaoH5) {
        this.isYueSaoH5 = isYueSaoH5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getNativeFlag() {
        return nativeFlag;
    }

    public void setNativeFlag(int nativeFlag) {
        this.nativeFlag = nativeFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsShareContent() {
        return isShareContent;
    }

    public void setIsShareContent(int isShareContent) {
        this.isShareContent = isShareContent;
    }

    public String getBuryingPoint() {
        return buryingPoint;
    }


    public void setBuryingPoint(String buryingPoint) {
        this.buryingPoint = buryingPoint;
    }

    /**
     * imgResouce is an int kept apart from the img string. Each can be set on its own, and neither
     * overrides the other here.
     */
    public int getImgResouce() {
        return imgResouce;
    }

    public void setImgResouce(int imgResouce) {
        this.imgResouce = imgResouce;
    }


}
