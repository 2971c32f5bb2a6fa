/*
 * Holds a search keyword that is fixed when the bean is constructed; there is no setter.
 */
package com.priravio.xunji.bean;

public class SearchBean implements DontObfuscateInterface {
    private String keyword;

    public SearchBean(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
