package com.priravio.xunji.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Screen arguments passed as a Serializable extra: title, content and extra parameters.
 */
public class BaseBundleBean implements DontObfuscateInterface, Serializable {
    private String title;
    private String content;
    /**
     * The constructor does not set activity_title.
     */
    private String activity_title;
    /**
     * Serializing fails if param holds a Map that is not Serializable.
     */
    protected Map<String, String> param;

    public BaseBundleBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getActivity_title() {
        return activity_title;
    }
}
