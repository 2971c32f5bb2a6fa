package com.priravio.xunji.download;

/**
 * One download: the URL, the folder and file name it is saved under, its key (flag, the item's
 * id), the item it belongs to (tag), its progress in percent and its row in the list.
 */
public class DownloadInfo {
    private String url;
    private String path;
    private String name;
    private String flag;
    /**
     * tag is typed Object, so the receiver has to cast it back to the item type that was stored.
     */
    private Object tag;
    private int curtenProgress;
    private int postion;

    /**
     * Progress and row start at 0 and change only through their setters. The other fields are
     * fixed.
     */
    public DownloadInfo(String url, String path, String name, String flag, Object tag) {
        this.url = url;
        this.path = path;
        this.name = name;
        this.flag = flag;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }

    public Object getTag() {
        return tag;
    }

    public void setCurtenProgress(int curtenProgress) {
        this.curtenProgress = curtenProgress;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
