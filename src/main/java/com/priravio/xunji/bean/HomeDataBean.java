/*
 * One home-page section: its title, a url, a hasMore flag and its ColumnBean items.
 */
package com.priravio.xunji.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeDataBean implements DontObfuscateInterface {
    private String title;
    private String url;
    /**
     * An int rather than a boolean, as received; nothing here says which value means there is
     * more.
     */
    private int hasMore;
    /**
     * Has no setter, so the items come only from parsing and are null when the JSON lacks them.
     */
    private List<ColumnBean> items;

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

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<ColumnBean> getItems() {
        return items;
    }
}
