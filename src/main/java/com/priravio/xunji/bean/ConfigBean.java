package com.priravio.xunji.bean;

/**
 * App configuration from Config/android: the service phone among it.
 */
public class ConfigBean implements DontObfuscateInterface {
    private String contact;

    /**
     * Null when the configuration has no contact field.
     */
    public String getContact() {
        return contact;
    }
}
