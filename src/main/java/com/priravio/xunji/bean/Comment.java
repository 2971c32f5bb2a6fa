/*
 * A comment with nick name, avatar, text and creation time, all as strings; only the text has a
 * setter, so code can replace it after parsing.
 */
package com.priravio.xunji.bean;

public class Comment implements DontObfuscateInterface {
    private String nick_name;
    private String avatar;
    private String content;
    private String created_at;

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
