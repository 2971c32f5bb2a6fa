/*
 * Declares a nested static Error class; neither class has any members.
 */
package com.priravio.xunji.download;

public class DownloadConst {

    public static class Error {
    }
}
