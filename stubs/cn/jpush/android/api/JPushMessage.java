/*
 * Stand-in for the JPush SDK (not served by any registry; push delivery is not rebuilt): the result of a tag, alias or mobile number operation.
 */
package cn.jpush.android.api;

public class JPushMessage {
    private int sequence;
    private int errorCode;

    public JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
