/*
 * Binds SpecialColumnDescFragment's textView to the view with id text and clears it again in
 * unbind. Binding fails if the view is missing or is not a TextView, and a second unbind throws
 * because the target has already been nulled.
 */
package com.priravio.xunji.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priravio.xunji.R;

public class SpecialColumnDescFragment_ViewBinding implements Unbinder {
    private SpecialColumnDescFragment target;

    @UiThread
    public SpecialColumnDescFragment_ViewBinding(SpecialColumnDescFragment target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpecialColumnDescFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
