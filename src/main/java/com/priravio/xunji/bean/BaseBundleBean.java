package com.priravio.xunji.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Screen arguments passed as a Serializable extra: title, content and extra parameters.
 */
public class BaseBundleBean implements DontObfuscateInterface, Serializable {
    private String title;
    private String content;
    private String activity_title;
    protected Map<String, String> param;

    public BaseBundleBean() {
    }

    public BaseBundleBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }
}
