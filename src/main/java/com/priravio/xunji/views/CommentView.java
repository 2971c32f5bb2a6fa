/*
 * Wraps a dialog anchored at the bottom that holds a comment field and a send button, built once
 * by the constructor. setInputActive(true) focuses the field, shows the dialog and opens the
 * keyboard after a delay. setInputActive(false) drops focus, dismisses the dialog and hides the
 * keyboard 500 ms later. Send checks the trimmed text by byte length, then calls the listener,
 * which can read the text with getCommentText, and closes the input. A back key released in the
 * field closes the input the same way.
 */
package com.priravio.xunji.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.utils.StringUtils;
import com.mirinor.baselibrary.utils.StatisticsUtils;
import com.mirinor.baselibrary.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A bottom-sheet comment dialog, created with the view.
 */
public class CommentView {
    private Dialog dialog;
    private Context context;
    private CatchKeyBackEditText editComment;
    private TextView sendView;
    private TextView lengthTipView;

    /**
     * Optional; when it is null, send still validates, logs the event and closes the input.
     */
    DoComment commentListener;

    public CommentView(Context context) {
        this.context = context;
        createDialog();
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void closeCommentInput() {

        editComment.clearFocus();
        dismiss();
        hideKeyboard();
    }

    private void hideKeyboard() {
        // Each call creates a new Timer whose thread hides the keyboard 500 ms later, using the
        // field's window token.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Context ctx = getContext();
                if (ctx != null) {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editComment.getWindowToken(), 0);
                }
            }
        }, 500);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void createDialog() {
        // The guard makes a second call keep the existing dialog and its listeners.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.ListDialog);
            View commentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_comment, null);

            dialog.setContentView(commentView);
            dialog.setCanceledOnTouchOutside(true);

            //使dialog全屏
            ViewGroup.LayoutParams layoutParams = commentView.getLayoutParams();
            // Sets the content view to the full display width in pixels.
            layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
            commentView.setLayoutParams(layoutParams);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // A light dim behind the sheet, made to apply by the FLAG_DIM_BEHIND flag below.
            lp.dimAmount = 0.15f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

            lengthTipView = dialog.findViewById(R.id.tv_text_length_tip);
            sendView = dialog.findViewById(R.id.tv_send);
            editComment = dialog.findViewById(R.id.edit_comment);

            editComment.setHint("");
            editComment.setFocusable(true);
            // A back press seen before the IME closes the input.
            editComment.setOnCancelDialogImp(new CatchKeyBackEditText.OnCancelDialogImp() {
                @Override
                public void onCancel() {
                    setInputActive(false);
                }
            });

            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != editComment) {
                        String comment = editComment.getText().toString().trim();
                        // The limit counts bytes as measured by StringUtils, not characters;
                        // whitespace-only input trims to length 0 and gets the empty tip.
                        int length = StringUtils.getByteLength(comment);
                        if (length == 0) {
                            ToastUtils.showToast(getContext(),R.string.comment_send_empty_tip);
                        } else if (length > 400) {
                            ToastUtils.showToast(getContext(),R.string.comment_long_tip);
                        } else {
                            //发送评论
                            if (null != commentListener) commentListener.onComment();
                            // Only logged for a comment that passed both checks.
                            StatisticsUtils.onEvent(context, "do_comment", null);
                            setInputActive(false);
                        }
                    }

                }
            });

        }
    }

    public String getCommentText() {
        // Trimmed the same way as the text checked on send; the field is not emptied after
        // sending, so this still returns the sent text.
        return editComment.getText().toString().trim();
    }

    public void setCommentListener(DoComment listener) {
        commentListener = listener;
    }

    public void setInputActive(boolean isActive) {
        if (editComment != null) {
            if (isActive) {
                // Focusable again first, or the focus request is refused.
                editComment.setFocusable(true);
                editComment.setFocusableInTouchMode(true);
                editComment.requestFocus();
                show();
                showKeyboardDelayed(200);
            } else {
                editComment.clearFocus();
                // Made unfocusable so the field cannot take focus back while closed; the active
                // branch restores both focusable flags.
                editComment.setFocusable(false);
                closeCommentInput();
            }
        }
    }

    public void showKeyboardDelayed(int delayMillis) {
        // Each call starts a new Timer whose thread shows the keyboard after delayMillis;
        // setInputActive requests focus on the field before this runs.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Context ctx = getContext();
                if (ctx != null) {
                    getContext();
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editComment, 0);
                }
            }
        }, delayMillis);
    }

    public Context getContext() {
        return context;
    }

    public interface DoComment {
        void onComment();
    }
}
