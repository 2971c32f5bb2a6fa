/*
 * Declares an empty class with no fields or methods.
 */
package com.priravio.xunji.download;

public class DownLoadType {
}
