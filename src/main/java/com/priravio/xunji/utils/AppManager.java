/*
 * Declares only a private constructor, so it cannot be instantiated from outside.
 */
package com.priravio.xunji.utils;

public class AppManager {
	private AppManager() {
	}
}
