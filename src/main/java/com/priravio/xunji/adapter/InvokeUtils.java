/*
 * Routes a numeric skip type and a target string to a screen: type 5 opens a web page, 6 a special
 * column detail, and 7 a classroom list that also takes a column title. Any other type does
 * nothing.
 */
package com.priravio.xunji.adapter;

import android.content.Context;

import com.priravio.xunji.activity.ClassRoomListActivity;
import com.priravio.xunji.activity.SpecialColumnDetailActivity;
import com.priravio.xunji.activity.WebActivity;

public class InvokeUtils {

    public static void invoke(Context context, int type, String target){
        // Passes an empty column title, which only type 7 uses.
        invoke(context, type, target, "");
    }

    public static void invoke(Context context, int type, String target, String column_title){
        switch(type){
            case 5:
                WebActivity.invoke(context, target);
                break;
            case 6:
                SpecialColumnDetailActivity.invoke(context, target);
                break;
            case 7:
                ClassRoomListActivity.invoke(context, column_title, target);
                break;
        }
    }
}
