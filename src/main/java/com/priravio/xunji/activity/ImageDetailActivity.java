package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;

import com.priravio.xunji.bean.SpecialColumnBean;

/**
 * An image-and-text item (resource type 1): its page, shown as a web page under its title.
 */
public class ImageDetailActivity extends WebActivity {

    public static void invokeTo(Context context, SpecialColumnBean item) {
        Intent i = new Intent(context, ImageDetailActivity.class);
        // WebActivity reads the page from UrlString and the title from UrlTitle. The item must not
        // be null.
        i.putExtra("UrlString", item.getShare_url());
        i.putExtra("UrlTitle", item.getTitle());
        context.startActivity(i);
    }
}
