/*
 * Three fixed, ordered target lists feed the menus, and the three array helpers turn any list into
 * parallel arrays of titles, icons and type ids. Index i of each array describes item i of the
 * list, so a menu position maps to the same index in all three.
 */
package com.zs.sharelibrary;

import java.util.Arrays;
import java.util.List;

/**
 * The share menus' target lists and their titles, icons and type ids.
 */
public class ShareTypeHelper {

    public static List<ShareType> getShareAllTypes() {
        // The lists come from Arrays.asList, so they are fixed-size: set works, but add and remove
        // throw UnsupportedOperationException.
        return Arrays.asList(ShareType.WEIXIN, ShareType.WEIXIN_CIRCLE, ShareType.WEIBO, ShareType.QQ, ShareType.QZONE);
    }

    public static List<ShareType> getShareWithFavTypes() {
        return Arrays.asList(ShareType.WEIXIN, ShareType.WEIXIN_CIRCLE, ShareType.WEIBO, ShareType.QQ, ShareType.QZONE, ShareType.FAVORITE);
    }

    public static List<ShareType> getShareWithWxTypes() {
        // getTypeIds turns this list into {2, 3}.
        return Arrays.asList(ShareType.WEIXIN, ShareType.WEIXIN_CIRCLE);
    }

    /**
     * An empty list gives an empty array; the enum fields are read directly because ShareType is
     * in the same package.
     */
    public static String[] getTitles(List<ShareType> shareTypes) {
        String[] titles = new String[shareTypes.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = shareTypes.get(i).title;
        }
        return titles;
    }

    public static int[] getIcons(List<ShareType> shareTypes) {
        int[] icons = new int[shareTypes.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = shareTypes.get(i).icon;
        }
        return icons;
    }

    public static int[] getTypeIds(List<ShareType> shareTypes) {
        int[] typeIds = new int[shareTypes.size()];
        for (int i = 0; i < typeIds.length; i++) {
            typeIds[i] = shareTypes.get(i).typeId;
        }
        return typeIds;
    }
}
