/*
 * Reads Android system properties by reflection on android.os.SystemProperties, caching the
 * handles in statics, and sets isAliDebug at class load: true only when "alidebug" reads as 1.
 */
package com.ta.utdid2.android.utils;

import java.lang.reflect.Method;

public class DebugUtils {
	public static boolean isAliDebug = false;
	static {
		isAliDebug = (1 == getSystemPropertyInt("alidebug", 0));
	}

	/**
	 * These initializers run after the static block above, so the handles it cached are reset to
	 * null and the next getSystemPropertyInt call looks them up again.
	 */
	private static Class<?> systemPropertiesClass = null;
	private static Method getMethod = null;
	private static Method getIntMethod = null;

	/**
	 * Any reflection failure, including a handle left null, is caught and defVal is returned.
	 */
	public static int getSystemPropertyInt(String property, int defVal) {
		initReflection();
		try {
			return (Integer) getIntMethod.invoke(systemPropertiesClass,
					property, defVal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defVal;
	}

	private static void initReflection() {
		try {
			if (null == systemPropertiesClass) {
				systemPropertiesClass = Class.forName("android.os.SystemProperties");
				getMethod = systemPropertiesClass.getDeclaredMethod("get", 
						new Class[] { String.class });
				getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", 
						new Class[] { String.class, Integer.TYPE });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
