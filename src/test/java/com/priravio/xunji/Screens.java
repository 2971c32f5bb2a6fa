package com.priravio.xunji;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Waiting for the app's background calls, and reading what a screen shows. */
public class Screens {

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms make the ten seconds. The wait returns quietly on timeout, so
        // callers assert afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // The real sleep lets background threads move on, and idleFor then advances the main
            // looper's clock and runs what they posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The texts of the visible text views under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so list sizes count only views that show text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Whether the latest toast, plain or with its own view, says the text. */
    public static boolean toastSays(String text) {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return false;
        }
        String plain = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // A custom view's texts are matched in their joined "[a, b]" form, so a match may span two
        // neighbouring texts.
        return (plain != null && plain.contains(text)) || (toast.getView() != null && texts(toast.getView()).toString().contains(text));
    }

    /** Clicks the visible text view under the view that shows the text, or its nearest clickable parent. */
    public static void clickText(View view, String text) {
        View target = find(view, text);
        // Walks up to the nearest clickable ancestor. If none is clickable, the topmost view is
        // clicked anyway.
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // target is null only when no visible text view matched.
        if (target == null) {
            throw new AssertionError("no view shows " + text);
        }
        target.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Needs an exact match, unlike toastSays, and returns the first match in depth-first
        // order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
