package com.priravio.xunji.bean;

/**
 * Marks the beans that Gson fills by field name, so their fields keep their names.
 */
public interface DontObfuscateInterface {
}
