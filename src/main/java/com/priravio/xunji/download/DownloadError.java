package com.priravio.xunji.download;

/**
 * Why a download failed: 1 the server refused it, 2 no response, 4 the file is incomplete.
 */
public class DownloadError {
    /**
     * Both fields are fixed at construction, and no getters are shown for them.
     */
    private final int code;
    private final String message;

    public DownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
