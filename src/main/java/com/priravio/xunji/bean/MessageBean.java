/*
 * A message with its text, a clickable flag, a creation time, the sender's nick name, and a skip
 * type and target; only the text has a setter.
 */
package com.priravio.xunji.bean;

public class MessageBean implements DontObfuscateInterface {
    private String content;
    /**
     * Kept as the int that was received; nothing here decides which value makes the content
     * clickable.
     */
    private int content_clickable;
    private String created_at;
    private String send_nick_name;
    private int skip_type;
    private String skip_target;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContent_clickable() {
        return content_clickable;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getSend_nick_name() {
        return send_nick_name;
    }

    public int getSkip_type() {
        return skip_type;
    }

    public String getSkip_target() {
        return skip_target;
    }
}
