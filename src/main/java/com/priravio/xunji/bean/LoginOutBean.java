package com.priravio.xunji.bean;

import java.io.Serializable;

/**
 * 用户退出登录的bean
 */
public class LoginOutBean implements DontObfuscateInterface, Serializable {
}
