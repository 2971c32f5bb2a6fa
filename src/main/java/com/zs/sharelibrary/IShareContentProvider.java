/*
 * Declares an interface with no methods or constants.
 */
package com.zs.sharelibrary;

public interface IShareContentProvider {
}
