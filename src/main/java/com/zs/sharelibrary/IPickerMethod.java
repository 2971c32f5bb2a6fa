/*
 * Declares the one callback through which a chosen share type code is passed.
 */
package com.zs.sharelibrary;

public interface IPickerMethod {
	public void pickMethod(int type);
}
