/*
 * The constructor is private, so dialogs come only from the two factories, which share one static
 * slot. newDialog always replaces the slot; currentDialog returns whatever is there, even one made
 * for another context, and creates a dialog only when the slot is empty.
 */
package com.zs.sharelibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Spinner shown while a share picture loads; the last one made is the current one.
 */
public class LoadImageDialog extends Dialog {
    private static LoadImageDialog current;

    private LoadImageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // The back key cannot cancel it, so code that shows it must dismiss it.
        setCancelable(false);
    }

    public static LoadImageDialog newDialog(Context context) {
        current = new LoadImageDialog(context);
        return current;
    }

    public static LoadImageDialog currentDialog(Context context) {
        if (current == null) {
            current = new LoadImageDialog(context);
        }
        return current;
    }
}
