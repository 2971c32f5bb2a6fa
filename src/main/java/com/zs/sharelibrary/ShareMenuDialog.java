/*
 * The grid's adapter is built from the context and an optional source, and the dialog closes
 * itself before passing the chosen item's type id to the picker. Callers use showMenu rather than
 * show so the window is moved to the bottom first.
 */
package com.zs.sharelibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Bottom dialog with a grid of share targets; picking one hands its type id to the picker.
 */
public class ShareMenuDialog extends Dialog {
    private final IPickerMethod picker;

    public ShareMenuDialog(Context context, IPickerMethod picker) {
        // Passes a null source on to ShareAdapter.
        this(context, picker, null);
    }

    public ShareMenuDialog(Context context, IPickerMethod picker, String source) {
        super(context);
        this.picker = picker;
        final ShareAdapter adapter = new ShareAdapter(context, source);
        GridView grid = new GridView(context);
        // At most four columns: six targets give four columns over two rows, two targets give two
        // columns.
        grid.setNumColumns(Math.min(adapter.getCount(), 4));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the picker runs, so whatever the picker starts happens with the
                // menu already gone.
                dismiss();
                ShareMenuDialog.this.picker.pickMethod(adapter.getShareTypeId(position));
            }
        });
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(grid);
    }

    public void showMenu() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        show();
    }
}
