package com.priravio.xunji.download;

/**
 * One download: the URL, the folder and file name it is saved under, its key (falg, the item's
 * id), the item it belongs to (tag), its progress in percent and its row in the list.
 */
public class DownloadInfo {
    private String url;
    private String path;
    private String name;
    private String falg;
    private Object tag;
    private int curtenProgress;
    private int postion;

    public DownloadInfo(String url, String path, String name, String falg, Object tag) {
        this.url = url;
        this.path = path;
        this.name = name;
        this.falg = falg;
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

    public String getFalg() {
        return falg;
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
