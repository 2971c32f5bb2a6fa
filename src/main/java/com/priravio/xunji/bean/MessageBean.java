package com.priravio.xunji.bean;

public class MessageBean implements DontObfuscateInterface {
    private String content;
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

    public void setContent_clickable(int content_clickable) {
        this.content_clickable = content_clickable;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSend_nick_name() {
        return send_nick_name;
    }

    public void setSend_nick_name(String send_nick_name) {
        this.send_nick_name = send_nick_name;
    }

    public int getSkip_type() {
        return skip_type;
    }

    public void setSkip_type(int skip_type) {
        this.skip_type = skip_type;
    }

    public String getSkip_target() {
        return skip_target;
    }

    public void setSkip_target(String skip_target) {
        this.skip_target = skip_target;
    }
}
