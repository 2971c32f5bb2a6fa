/*
 * One shared instance keeps at most one catalog pop-up. Each show first dismisses and drops the
 * previous window, then builds a RecyclerView with a MuluAdapter over the given list and wraps it
 * in a focusable PopupWindow half the screen high, pinned to the bottom of the anchor's window.
 * Item clicks close the pop-up before the caller's listener runs, while long clicks go straight
 * through to that listener.
 */
package com.priravio.xunji.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.priravio.xunji.adapter.MuluAdapter;
import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.List;

/**
 * The catalog pop-up: a list of a column's items over the bottom half of the screen, the playing
 * one highlighted; picking one is handed to the listener.
 */
public class MuluPopUtils {
    private static final MuluPopUtils instance = new MuluPopUtils();
    private PopupWindow popupWindow;

    public static MuluPopUtils getInstance() {
        return instance;
    }

    /**
     * selected is the adapter position to highlight; the list scrolls to it only when it is above
     * 0, since position 0 is already in view.
     */
    public void show(Activity activity, View anchor, List<SpecialColumnBean> list, final MuluAdapter.OnRecyclerViewListener listener, int selected) {
        dismiss();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        MuluAdapter adapter = new MuluAdapter(activity, list);
        adapter.setSelectPositon(selected);
        adapter.setOnRecyclerViewListener(new MuluAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // Closing first means a listener that calls show again keeps its new window
                // instead of having it dismissed afterwards.
                dismiss();
                listener.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(int position) {
                return listener.onItemLongClick(position);
            }
        });
        recyclerView.setAdapter(adapter);
        if (selected > 0) {
            recyclerView.scrollToPosition(selected);
        }
        // Half the screen height in pixels, e.g. a 1920 px tall display gives a 960 px pop-up.
        int height = activity.getResources().getDisplayMetrics().heightPixels / 2;
        popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // The background drawable together with setOutsideTouchable lets a touch outside the
        // window dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when the window was no longer showing, so the next show never reuses an old
        // window.
        popupWindow = null;
    }
}
