/*
 * An item of a column as a Parcelable: server fields such as urls, counts and resource type, plus
 * local download and play state. getDbInfo copies that local state onto the given bean from the
 * row GDBManager holds for its id. getProductId picks the column id to use. getDownloadInfo turns
 * the audio or video url into a DownloadInfo for a file in the app's cache folder. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.priravio.xunji.bean;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.download.DownloadInfo;

import java.io.File;

/**
 * One lesson (audio or video) of a column, with its local cache and playing state.
 */
public class SpecialColumnBean implements Parcelable, DontObfuscateInterface {
    private String id;
    private String product_id;
    private String title;
    private String summary;
    private String img_url;
    private String img_url_compressed;
    private String audio_url;
    private String video_url;
    private String share_url;
    private String created_at;
    private int comment_count;
    private int is_available;
    private int resource_type;
    /**
     * These five fields, down to localPlayStatus, are the ones getDbInfo overwrites from the
     * stored copy.
     */
    private int downloadStatus;
    private int downloadPosition;
    private String downloadLocalPath;
    /**
     * Kept as a primitive long; the getter boxes it into a Long.
     */
    private long playingPosition;
    private int localPlayStatus;

    public SpecialColumnBean() {
    }

    /**
     * Reads the eighteen fields in writeToParcel's order; any mismatch shifts every later field.
     */
    protected SpecialColumnBean(Parcel in) {
        id = in.readString();
        product_id = in.readString();
        title = in.readString();
        summary = in.readString();
        img_url = in.readString();
        img_url_compressed = in.readString();
        audio_url = in.readString();
        video_url = in.readString();
        share_url = in.readString();
        created_at = in.readString();
        comment_count = in.readInt();
        is_available = in.readInt();
        resource_type = in.readInt();
        downloadStatus = in.readInt();
        downloadPosition = in.readInt();
        downloadLocalPath = in.readString();
        // readLong pairs with writeLong; reading an int here would misalign the field that
        // follows.
        playingPosition = in.readLong();
        localPlayStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(product_id);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(img_url);
        dest.writeString(img_url_compressed);
        dest.writeString(audio_url);
        dest.writeString(video_url);
        dest.writeString(share_url);
        dest.writeString(created_at);
        dest.writeInt(comment_count);
        dest.writeInt(is_available);
        dest.writeInt(resource_type);
        dest.writeInt(downloadStatus);
        dest.writeInt(downloadPosition);
        dest.writeString(downloadLocalPath);
        dest.writeLong(playingPosition);
        dest.writeInt(localPlayStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialColumnBean> CREATOR = new Creator<SpecialColumnBean>() {
        @Override
        public SpecialColumnBean createFromParcel(Parcel in) {
            return new SpecialColumnBean(in);
        }

        @Override
        public SpecialColumnBean[] newArray(int size) {
            return new SpecialColumnBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getImg_url_compressed() {
        return img_url_compressed;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getIs_available() {
        return is_available;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadPosition() {
        return downloadPosition;
    }

    public void setDownloadPosition(int downloadPosition) {
        this.downloadPosition = downloadPosition;
    }

    public String getDownloadLocalPath() {
        return downloadLocalPath;
    }

    public void setDownloadLocalPath(String downloadLocalPath) {
        this.downloadLocalPath = downloadLocalPath;
    }

    /**
     * Boxed from the primitive field, so the Long returned is never null.
     */
    public Long getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(long playingPosition) {
        this.playingPosition = playingPosition;
    }

    public int getLocalPlayStatus() {
        return localPlayStatus;
    }

    public void setLocalPlayStatus(int localPlayStatus) {
        this.localPlayStatus = localPlayStatus;
    }

    /**
     * The bean with the download and play state stored for its id, if any.
     */
    public static SpecialColumnBean getDbInfo(SpecialColumnBean bean) {
        // A null bean, or a bean without an id, comes back untouched, with no database lookup.
        if (bean == null || bean.getId() == null) {
            return bean;
        }
        // The lookup goes by the item's id alone.
        SpecialColumnBean stored = GDBManager.querySpecialColumn(bean.getId());
        // With no stored row, the bean keeps its own values.
        if (stored != null) {
            // Writes into the given bean and returns that same object, so the caller's reference
            // sees the change.
            bean.setDownloadStatus(stored.getDownloadStatus());
            bean.setDownloadPosition(stored.getDownloadPosition());
            bean.setDownloadLocalPath(stored.getDownloadLocalPath());
            // The Long from getPlayingPosition unboxes into the long setter.
            bean.setPlayingPosition(stored.getPlayingPosition());
            bean.setLocalPlayStatus(stored.getLocalPlayStatus());
        }
        return bean;
    }

    /**
     * The id of the column the item belongs to: the given column's, otherwise the item's own.
     */
    public static String getProductId(SpecialColumnBean bean, ColumnBean column) {
        // A column with an empty id falls back as well: column id "12" wins over the item's
        // product_id "7", but column id "" gives "7".
        if (column != null && !TextUtils.isEmpty(column.getId())) {
            return column.getId();
        }
        // Null when there is no bean, and also null when the bean has no product_id.
        return bean == null ? null : bean.getProduct_id();
    }

    /**
     * The download of the item's audio, else its video, into the app's cache folder, named by the
     * item's id and the file's extension; null when the item has neither.
     */
    public static DownloadInfo getDownloadInfo(Context context, SpecialColumnBean bean) {
        // The bean must not be null, since it is dereferenced at once. The audio url wins when
        // both urls exist; the video url is used only when the audio url is null or empty.
        String url = TextUtils.isEmpty(bean.getAudio_url()) ? bean.getVideo_url() : bean.getAudio_url();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The extension is taken from the last path segment, so a query string is left out: a url
        // ending in /a/b.mp3?x=1 gives the segment b.mp3.
        String segment = Uri.parse(url).getLastPathSegment();
        // The extension keeps its dot. A segment without a dot, or no segment at all, gives no
        // extension, so the file name is just the id, e.g. "42" instead of "42.mp3".
        String extension = segment != null && segment.contains(".") ? segment.substring(segment.lastIndexOf('.')) : "";
        // Returns null when the app's external storage is unavailable, and the code then falls
        // back to a cache folder under the internal files directory.
        File folder = context.getExternalFilesDir("cache");
        if (folder == null) {
            folder = new File(context.getFilesDir(), "cache");
        }
        // The item's id plus the extension names the file. The id is also passed again as a
        // separate argument, and the bean itself travels with the info.
        return new DownloadInfo(url, folder.getAbsolutePath(), bean.getId() + extension, bean.getId(), bean);
    }
}
