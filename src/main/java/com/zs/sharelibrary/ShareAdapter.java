/*
 * List adapter for the share menu. The constructor picks a list of ShareType entries by a type
 * string, and ShareTypeHelper flattens it into parallel title, icon and id arrays. getView binds
 * one title and icon per row, and one position indexes all three arrays alike.
 */
package com.zs.sharelibrary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;

    private String[] titles;
    private int[] icons;
    private int[] typeIds;
    private List<ShareType> shareTypes;


    /**
     * Returns the boxed share type id at the position, not a ShareType entry.
     */
    public Object getItem(int position) {
        return getShareTypeId(position);
    }

    private void loadShareTypes() {
        // With shareTypes null the three arrays stay null.
        if (shareTypes != null) {

            titles = ShareTypeHelper.getTitles(shareTypes);

            icons = ShareTypeHelper.getIcons(shareTypes);

            typeIds = ShareTypeHelper.getTypeIds(shareTypes);
        }
    }

    public ShareAdapter(Context ctx, String type) {
        super();
        context = ctx;
        inflater = LayoutInflater.from(context);

        // An empty or null type falls back to "1", the full list; matching is case-insensitive,
        // and a type other than "1", "SHARE_WITH_FAV" or "SHARE_WITH_WX" leaves typeIds null, so
        // getCount then throws NullPointerException.
        if (TextUtils.isEmpty(type)) {
            type = "1";
        }

        if ("1".equalsIgnoreCase(type)) {
            shareTypes = ShareTypeHelper.getShareAllTypes();
        }

        if ("SHARE_WITH_FAV".equalsIgnoreCase(type)) {
            shareTypes = ShareTypeHelper.getShareWithFavTypes();
        }
        if ("SHARE_WITH_WX".equalsIgnoreCase(type)) {
            shareTypes = ShareTypeHelper.getShareWithWxTypes();
        }

        loadShareTypes();
    }

    @Override
    public int getCount() {
        return typeIds.length;
    }

    public Integer getShareTypeId(int position) {
        return typeIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.share_menu_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.share_way);
            holder.icon = (ImageButton) convertView.findViewById(R.id.share_icon);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(titles[position]);
        // icons holds drawable resource ids, resolved to drawables on every bind.
        holder.icon.setImageDrawable(context.getResources().getDrawable(icons[position]));
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        ImageButton icon;
    }

}
