/*
 * Holds WeChat identifiers as mutable statics; APP_ID is read when the SDK API is created or
 * registered.
 */
package com.mirinor.paylibrary.wxpay;

public class WXPayConstants {
	public static  String APP_ID = "";
	public static  String PARTNER_ID = "";
	public static  String API_KEY = "";

}
