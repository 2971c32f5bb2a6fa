package com.zs.sharelibrary;

/**
 * A share target in the menu: its type id (the one ShareManager.pickMethod dispatches on), title
 * and icon.
 */
public enum ShareType {
    /**
     * Type ids must stay unique, since the menu hands them to the picker. The titles are what the
     * menu shows.
     */
    WEIBO(1, "微博", R.drawable.share_weibo),
    WEIXIN(2, "微信好友", R.drawable.share_weixin),
    WEIXIN_CIRCLE(3, "朋友圈", R.drawable.share_circle),
    QQ(4, "QQ好友", R.drawable.share_qq),
    QZONE(5, "QQ空间", R.drawable.share_qzone),
    FAVORITE(6, "收藏", R.drawable.share_fav);

    final int typeId;
    final String title;
    final int icon;

    ShareType(int typeId, String title, int icon) {
        this.typeId = typeId;
        this.title = title;
        this.icon = icon;
    }
}
