/*
 * Loading dialog whose views are built in onCreate, which Dialog runs during the first show. show
 * starts a rotation on the icon, and cancel stops it. The protected constructor limits creation to
 * subclasses and this package.
 */
package com.priravio.xunji.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravio.xunji.R;

public class LoadingDialog extends Dialog {

    /**
     * Null until the first show has run onCreate, so callers must not set text before then.
     */
    public TextView messageText;
    private View contentView;
    private ImageView iconImage;
    private Animation rotateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        setContentView(contentView);
        iconImage = (ImageView) contentView.findViewById(R.id.dialog_img);
        messageText = (TextView) contentView.findViewById(R.id.dialog_txt);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.book_rotate_loading);
    }

    @Override
    public void show() {
        super.show();
        // Placed after super.show because iconImage is only assigned in onCreate, which runs
        // inside the first show.
        iconImage.startAnimation(rotateAnimation);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Only cancel stops the rotation; a direct dismiss() does not pass through here.
        if (rotateAnimation != null)
            rotateAnimation.cancel();
    }

    protected LoadingDialog(Context context) {
        super(context);
    }
}
