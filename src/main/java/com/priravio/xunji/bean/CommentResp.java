/*
 * Holds only an id string from a comment response, readable and settable.
 */
package com.priravio.xunji.bean;

public class CommentResp implements DontObfuscateInterface {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
