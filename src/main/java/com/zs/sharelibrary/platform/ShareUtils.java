/*
 * Groups static helpers for the share code. They decode the default logo thumbnail, rescale
 * bitmaps, filter repeated taps, measure text, stamp strings with the time, and truncate names by
 * a GBK byte budget. Only isFastClick keeps state, a static time shared by every caller.
 */
package com.zs.sharelibrary.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zs.sharelibrary.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class ShareUtils {
    /**
     * Starts at 0 and changes only when isFastClick accepts a tap.
     */
    private static long lastClickTime;

    /**
     * 返回默认的thumb bitmap
     * 
     * @return
     */
    public static Bitmap getDefaultThumb(Context context) {
        Bitmap scaledBm = decodeLogo(context, 150, 150);
        return scaledBm;
    }

    // 从资源获取图片
    private static Bitmap decodeLogo(Context context, int reqwid, int reqhei) {
        // Reads the share_logo drawable as a raw stream and decodes it directly.
        InputStream is = context.getResources().openRawResource(
                R.drawable.share_logo);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.outWidth = reqwid;
        opt.outHeight = reqhei;
        opt.inJustDecodeBounds = false;
        Bitmap pBitmap = BitmapFactory.decodeStream(is, null, opt);
        return pBitmap;
    }

    /**
     * thumb 图片缩放
     * 
     * @param bmThumb
     * @return
     */
    public static Bitmap scaleThumb(Bitmap bmThumb) {
        // Returns a new 150x150 bitmap without filtering, so the aspect ratio is not kept.
        bmThumb = Bitmap.createScaledBitmap(bmThumb, 150, 150, false);
        return bmThumb;
    }

    /**
     * 判断是否快速点击
     * 
     * @return true 快速点击；false 正常速度
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long offtime = time - lastClickTime;
        // Taps within 500 ms return true and leave lastClickTime alone, so the gap is timed from
        // the last accepted tap. If a tap is accepted at 0 ms, one at 300 ms is fast, and one at
        // 600 ms is accepted. A gap of zero or less also counts as accepted.
        if (0 < offtime && offtime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int getCharLength(String snsText) {
        int counterOfDoubleByte = 0;
        if (!TextUtils.isEmpty(snsText)) {
            char[] b = snsText.toCharArray();
            for (int i = 0; i < b.length; i++) {
                // Each char adds 2 and the sum is halved, so the result equals the char count:
                // "ab中" gives 3, and null or empty gives 0.
                if (((int) b[i]) > 256) {
                    counterOfDoubleByte = counterOfDoubleByte + 2;
                } else {
                    counterOfDoubleByte = counterOfDoubleByte + 2;
                }
            }
            counterOfDoubleByte = counterOfDoubleByte / 2;
        }

        return counterOfDoubleByte;
    }

    /**
     * 为字符串添加时间戳
     *
     * @param url
     * @return
     */
    public static String appendTimestamp(String url) {
        // A null input yields only the digits of the current milliseconds.
        if (url == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return url + System.currentTimeMillis();
        }
    }

    /**
     * 分享或者收藏名截取规则
     *
     * @param str
     * @param columnId
     * @return
     */
    public static String truncateByType(String str, int columnId) {
        String truncated = null;
        // columnId doubles as the byte limit. Ids 12 and 200 get exactly that limit; any other id
        // gets a random 0 to 14 extra.
        switch (columnId) {
            case 12:
            case 200:
                truncated = truncateBytes(str, columnId, false);
                break;

            default:
                truncated = truncateBytes(str, columnId, true);
                break;
        }
        return truncated;
    }

    /**
     * 按字节截取,包括英文
     *
     * @param s
     * @param length
     * @return
     */
    private static String truncateBytes(String s, int length, boolean isRandom) {
        // Negative limits give "", null stays null, and empty text is returned as is.
        if (length < 0) {
            return "";
        }
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        int random = 0;
        if (isRandom) {
            Random rg = new Random();
            random = rg.nextInt(1 + 14);
        }
        int len = length + random;
        char[] c = s.toCharArray();
        int lengthOfBytes = 0;
        try {
            // If GBK is unavailable, lengthOfBytes stays 0 and the text is returned unchanged,
            // since len is never negative.
            lengthOfBytes = s.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (lengthOfBytes <= len) {
            return s;
        }
        int charLength = 0;
        int i = 0;
        // 字节数可能多于字符数，越过字符数组末尾时停止
        for (; charLength < len && i < lengthOfBytes; i++) {
            try {
                int ascii = c[i];
                if (ascii > 255) {
                    charLength += 2;
                } else {
                    charLength += 1;
                }

            } catch (Exception ex) {
                break;
            }
        }
        if (charLength > len) {
            i = i - 1;
        }
        String result = new String(c, 0, i);
        // The ellipsis comes on top of the budget, so a truncated result can run three chars past
        // the limit.
        result += "...";
        return result;
    }
}
