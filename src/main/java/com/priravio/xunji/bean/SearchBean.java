package com.priravio.xunji.bean;

public class SearchBean implements DontObfuscateInterface {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
