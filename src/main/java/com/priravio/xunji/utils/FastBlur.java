/*
 * An empty utility class with no fields or methods.
 */
package com.priravio.xunji.utils;

public class FastBlur {
}
