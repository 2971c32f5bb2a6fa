/*
 * Shows a column's items (resource types 1 image, 2 audio, 3 video) in a vlayout section, and can
 * turn rows into download-manager rows or downloaded-item rows with a delete action, depending on
 * two flags. Binding fills the thumbnail and text, then sets a click handler. If the item is
 * available or invokeType is nonzero, the handler opens a detail screen chosen by resource type;
 * otherwise it offers a purchase dialog. The constructor builds a CacheVideoDownLoadListener and
 * registers it with the CacheVideoControl singleton. Its callbacks find the bean by id in mList,
 * write a download status (0 ready, 1 downloading, 2 done, 3 paused, 4 error) and a percent onto
 * it, persist it through GDBManager and redraw the row.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.priravio.xunji.R;
import com.priravio.xunji.activity.AudioDetailActivity;
import com.priravio.xunji.activity.ImageDetailActivity;
import com.priravio.xunji.activity.PayWayActivity;
import com.priravio.xunji.activity.VideoDetailActivity;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.download.CacheVideoControl;
import com.priravio.xunji.download.CacheVideoDownLoadListener;
import com.priravio.xunji.download.DownloadInfo;
import com.priravio.xunji.download.DownloadManager;
import com.priravio.xunji.song.MusicPlayer;
import com.priravio.xunji.utils.AppUtils;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.utils.FileUtils;
import com.priravio.xunji.views.cache.CacheViewStatus;
import com.bumptech.glide.Glide;
import com.mirinor.baselibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SpecialCloumnListAdapter extends DelegateAdapter.Adapter<SpecialCloumnListAdapter.ViewHolder> {

    /**
     * Log tag, taken from the class's simple name.
     */
    private final static String TAG = SpecialCloumnListAdapter.class.getSimpleName();
    private Context                         mContext;

    private LayoutHelper                    mLayoutHelper;
    /**
     * Public and held by reference; both the bind code and the download callbacks index into this
     * same list.
     */
    public List<SpecialColumnBean>          mList;

    /**
     * When true, rows whose bean has a download status above 0 show the cache status view in place
     * of the time, comment count and summary.
     */
    private boolean                         isShowDownload;
    /**
     * When true, every row shows the cache status view in its completed state, and that view's
     * actions open or delete the item.
     */
    private boolean                         isShowDeleteBtn;

    /**
     * Filled in by initLisenter and handed to CacheVideoControl.init in the constructor.
     */
    CacheVideoDownLoadListener cacheVideoDownLoadListener;
    private CacheVideoControl mCacheVideoControl;

    /**
     * Built once, on the first download row bound, and then shared by all rows. The view passes
     * back its own stored position, so one instance serves every row.
     */
    CacheViewStatus.CacheViewStatusInterface cacheViewStatusInterface;
    CacheViewStatus.CacheViewStatusInterface deleteStatusInterface;
    private ClickLisenter mClickLisenter;

    /**
     * A nonzero value lets a row click open an item even when is_available is not 1. The value is
     * also forwarded to AudioDetailActivity.
     */
    private int invokeType;
    /**
     * 专栏
     */
    private ColumnBean mColumnBean;

    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }

    public void setmColumnBean(ColumnBean mColumnBean) {
        this.mColumnBean = mColumnBean;
    }

    /**
     * A null list is replaced with an empty ArrayList, so mList is non-null unless setData later
     * passes null.
     */
    public SpecialCloumnListAdapter(Context context, LayoutHelper layoutHelper, List<SpecialColumnBean> list) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Must run before init below; otherwise the controller would be given a still-null
        // download listener.
        initLisenter();
        // The controller is a shared instance, and init is called again for every adapter
        // constructed, passing that adapter's listener.
        mCacheVideoControl = CacheVideoControl.getInstance(context);
        mCacheVideoControl.init(context, cacheVideoDownLoadListener);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.special_cloumn_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final SpecialColumnBean item = mList.get(position);

        getDb(item);

        // The image is loaded only when a compressed URL exists; it is center-cropped with corner
        // radius 5 and the default picture as placeholder.
        if (!TextUtils.isEmpty(item.getImg_url_compressed())) {
            Glide.with(mContext).load(item.getImg_url_compressed()).asBitmap().centerCrop().transform(new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(), 5, 0)).placeholder(mContext.getResources().getDrawable(AppUtils.getDefaultPicture())).into(holder.iv_order_image);
        }

        holder.tv_order_tite.setText(item.getTitle());
        holder.tv_order_desc.setText(item.getSummary());
        // The int is turned into a String first because TextView.setText(int) would treat the
        // number as a string resource id.
        holder.tv_coment_count.setText(String.valueOf(item.getComment_count()));
        holder.tv_create_time.setText(item.getCreated_at());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: is_available 0 with invokeType 0 leads to the purchase dialog, while
                // is_available 0 with invokeType 1 opens the detail screen.
                if (item.getIs_available() == 1 || invokeType != 0) {
                    // Resource types other than 1, 2 and 3 fall through the switch, so the click
                    // does nothing.
                    switch (item.getResource_type()) {
                        case 1:
                            ImageDetailActivity.invokeTo(mContext, item);
                            break;

                        case 2:
                            AudioDetailActivity.invoke(mContext, item, mList, mColumnBean, invokeType);
                            break;

                        case 3:
                            // Any playing audio is released before the video screen opens, so the
                            // two do not play at the same time.
                            if (MusicPlayer.getInstance().isPlaying()) {
                                MusicPlayer.getInstance().release();
                            }
                            VideoDetailActivity.invoke(mContext, item, mColumnBean);
                            break;
                    }
                } else {
                    // If no column bean has been set, a click on an unavailable item does nothing,
                    // because the pay screen needs the column.
                    if (mColumnBean != null) {
                        DialogUtil.getInstance().init(mContext);
                        DialogUtil.getInstance().showConfirmDialog("您尚未成为会员,是否购买？", "购买",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAllDialogs();
                                        PayWayActivity.invoke(mContext, mColumnBean);
                                    }
                                }, "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAllDialogs();
                                    }
                                });
                    }
                }
            }
        });

        // Download rows need both the flag and a status above 0; every other row takes the else
        // branch and gets the normal text layout back.
        if (item.getDownloadStatus() > 0 && isShowDownload) {

            switch (item.getDownloadStatus()) {
                case 0:     //准备下载
                    setCacheVideoState();
                    holder.cacheViewStatus.showPre();
                    break;
                case 1:     //正在下载
                    setCacheVideoState();
                    // Status 1 shows live progress from the stored percent, while status 3 below
                    // shows the same stored percent in its paused form.
                    holder.cacheViewStatus.setCacheVideoProgress(item.getDownloadPosition());
                    break;
                case 2:     //已下载
                    holder.cacheViewStatus.hide();
                    break;
                case 3:     //暂停下载
                    setCacheVideoState();
                    holder.cacheViewStatus.setCacheVideoPro(item.getDownloadPosition());
                    break;
                case 4:     //下载出错
                    setCacheVideoState();
                    holder.cacheViewStatus.showError();
                    break;
            }

            // The status view stores the adapter position and hands it back to the interface
            // callbacks, which then index into mList with it.
            holder.cacheViewStatus.setCacheVideoPosion(position);

            if (null == cacheViewStatusInterface) {
                //点击缓存状态接口回调
                cacheViewStatusInterface = new CacheViewStatus.CacheViewStatusInterface() {

                    @Override
                    public void onDelete(int position) {
                        // The size check drops callbacks whose position is past the end of the
                        // list, for example after the list shrank.
                        if (mList != null && mList.size() > position) {
                            SpecialColumnBean bean = mList.get(position);
                            // Deleting resets the item to not downloaded with 0 percent and
                            // persists that. It then removes the download from the controller and
                            // tells the owner through onDataChanged so the list can be reloaded.
                            bean.setDownloadStatus(0);
                            bean.setDownloadPosition(0);
                            DownloadManager.getInstance(mContext).prepareFile(SpecialColumnBean.getDownloadInfo(mContext, bean));
                            GDBManager.saveBean(bean);
                            mCacheVideoControl.removeDownload(SpecialColumnBean.getDownloadInfo(mContext, bean));
                            ToastUtils.showToast(mContext, R.string.cachevideo_delete);
                            if (mClickLisenter != null)
                                mClickLisenter.onDataChanged();
                        }
                    }

                    @Override
                    public void onStart(int position) {
                        Log.i(TAG, "CacheVideoDownStart...");
                        // Under 200 MB of free space (FileUtils.getAvailableSpace) the download is
                        // refused with a message.
                        if (FileUtils.getAvailableSpace() < 200.0) {
                            ToastUtils.showToast(mContext, R.string.cachevideo_cachesizeerror);
                        } else {
                            // The status is set to 1 before the DownloadInfo is built.
                            // notifyItemChanged then redraws the row from the bean as downloading.
                            if (mList != null && mList.size() > position) {
                                SpecialColumnBean bean = mList.get(position);
                                bean.setDownloadStatus(1);
                                DownloadInfo downloadInfo = SpecialColumnBean.getDownloadInfo(mContext, bean);
                                if (downloadInfo != null) {
                                    Log.e(TAG, "StartDown.....");
                                    // The row position is stored in the DownloadInfo before the
                                    // download starts.
                                    downloadInfo.setPostion(position);
                                    mCacheVideoControl.startDownload(downloadInfo);
                                    notifyItemChanged(position);
                                } else
                                    Log.e(TAG, "StartDown..... is null?");
                            }
                        }
                    }

                    @Override
                    public void onPause(int position) {
                        if (mList != null && mList.size() > position) {
                            SpecialColumnBean bean = mList.get(position);
                            DownloadInfo downloadInfo = SpecialColumnBean.getDownloadInfo(mContext, bean);
                            // The controller is paused first; then the bean is marked 3 and the
                            // row redrawn, and this change is kept in memory only.
                            mCacheVideoControl.pauseDownload(downloadInfo);
                            bean.setDownloadStatus(3);
                            notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onOpen(int position) {
                    }
                };
            }
            // In download mode the row keeps only thumbnail, title and status view.
            holder.tv_create_time.setVisibility(View.GONE);
            holder.tv_coment_count.setVisibility(View.GONE);
            holder.tv_order_desc.setVisibility(View.GONE);
            holder.cacheViewStatus.setCacheViewStatusInterface(cacheViewStatusInterface);
        } else {
            // Visibility is restored explicitly because a recycled holder may still carry the
            // hidden state from a download row.
            holder.tv_create_time.setVisibility(View.VISIBLE);
            holder.tv_coment_count.setVisibility(View.VISIBLE);
            holder.tv_order_desc.setVisibility(View.VISIBLE);
            holder.cacheViewStatus.setVisibility(View.GONE);
        }

        // Runs after the download block and overrides it: the creation time stays hidden and the
        // status view is forced visible in its completed state.
        if (isShowDeleteBtn) {
            holder.tv_create_time.setVisibility(View.GONE);
            holder.cacheViewStatus.setVisibility(View.VISIBLE);
            holder.cacheViewStatus.showCompleted();

            holder.cacheViewStatus.setCacheVideoPosion(position);

            // Built once and shared. Start, pause and open all go to clickOnItem, so any tap on
            // the status view opens the item; delete does the same reset as in download mode.
            if (deleteStatusInterface == null) {
                deleteStatusInterface = new CacheViewStatus.CacheViewStatusInterface() {
                    @Override
                    public void onStart(int position) {
                        clickOnItem(position);
                    }

                    @Override
                    public void onPause(int position) {
                        clickOnItem(position);
                    }

                    @Override
                    public void onOpen(int position) {
                        clickOnItem(position);
                    }

                    @Override
                    public void onDelete(int position) {
                        if (mList != null && mList.size() > position) {
                            SpecialColumnBean bean = mList.get(position);
                            bean.setDownloadStatus(0);
                            bean.setDownloadPosition(0);
                            DownloadManager.getInstance(mContext).prepareFile(SpecialColumnBean.getDownloadInfo(mContext, bean));
                            GDBManager.saveBean(bean);
                            mCacheVideoControl.removeDownload(SpecialColumnBean.getDownloadInfo(mContext, bean));
                            ToastUtils.showToast(mContext, R.string.cachevideo_delete);
                            if (mClickLisenter != null)
                                mClickLisenter.onDataChanged();
                        }
                    }
                };
            }
            holder.cacheViewStatus.setCacheViewStatusInterface(deleteStatusInterface);
        }

    }

    /**
     * Routes like the row click but checks only is_available, not invokeType. The purchase dialog
     * is shown even without a column bean; its buy button opens the pay screen only when one is
     * set.
     */
    private void clickOnItem(int position) {
        // The position comes from the status view and is used without a bounds check.
        final SpecialColumnBean item = mList.get(position);

        getDb(item);

        if (item.getIs_available() == 1) {
            switch (item.getResource_type()) {
                case 1:
                    ImageDetailActivity.invokeTo(mContext, item);
                    break;

                case 2:
                    AudioDetailActivity.invoke(mContext, item, mList, mColumnBean, invokeType);
                    break;

                case 3:
                    if (MusicPlayer.getInstance().isPlaying()) {
                        MusicPlayer.getInstance().release();
                    }
                    VideoDetailActivity.invoke(mContext, item, mColumnBean);
                    break;
            }
        } else {
            DialogUtil.getInstance().init(mContext);
            DialogUtil.getInstance().showConfirmDialog("您尚未成为会员,是否购买？", "购买",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.getInstance().dismissAllDialogs();
                            if (mColumnBean != null) {
                                PayWayActivity.invoke(mContext, mColumnBean);
                            }
                        }
                    }, "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.getInstance().dismissAllDialogs();
                        }
                    });
        }
    }

    /**
     * Read at bind time, so rows already on screen change only after the next bind.
     */
    public void showDownload(boolean isDownload) {
        this.isShowDownload = isDownload;
    }

    /**
     * Also read at bind time; a refresh is needed before visible rows switch mode.
     */
    public void setShowDeleteBtn(boolean isDelete) {
        this.isShowDeleteBtn = isDelete;
    }

    private void getDb(SpecialColumnBean item) {
        if (isShowDownload) {//当要显示下载状态的时候
        }
    }

    private void initLisenter() {
        cacheVideoDownLoadListener = new CacheVideoDownLoadListener() {
            @Override
            public void onStart(DownloadInfo data) {
                Log.e(TAG, "onstart.................");
                // The DownloadInfo tag carries the bean, and the cast assumes it is a
                // SpecialColumnBean. Each callback below that reads the tag makes the same cast.
                SpecialColumnBean bean = (SpecialColumnBean) data.getTag();
                int pos = findPosition(bean);
                // findPosition returns -1 when no row matches, which this check skips; the bean is
                // still updated below.
                if (mList != null && mList.size() > pos && pos >= 0) {
                    notifyItemChanged(pos);
                }
                if (bean != null) {
                    bean.setDownloadStatus(1);
                    bean.setDownloadPosition(0);    //记录当前下载百分比
                    GDBManager.saveBean(bean);
                }
            }

            @Override
            public void onProgress(DownloadInfo data, long downloadSize, long fileSize) {
                // Float math avoids long integer division. Example: 2,500,000 of 10,000,000 bytes
                // gives 0.25 × 100 = 25.
                int percent = (int) (downloadSize * 1.0F / fileSize * 100.0F);
                SpecialColumnBean bean = (SpecialColumnBean) data.getTag();
                int pos = findPosition(bean);
                if (mList != null && mList.size() > pos && pos >= 0) {
                    if (bean != null && bean.getDownloadStatus() == 1) {//只有处于下载状态，才去更新下载进度
                        // The row is redrawn and the bean saved only when the percent rises.
                        // Example: stored 25 and new 25 updates only the in-memory value.
                        if (percent > bean.getDownloadPosition()) {
                            notifyItemChanged(pos);    //如果进度有变化，通知界面变化
                            bean.setDownloadPosition(percent);//记录当前下载百分比
                            GDBManager.saveBean(bean);
                        } else {
                            //这里通过实体直接更新，避免重绘
                            bean.setDownloadPosition(percent);
                        }
                    }
                }
            }

            @Override
            public void onPaused(DownloadInfo data) {
                Log.e(TAG, "onPause.................");
                SpecialColumnBean bean = (SpecialColumnBean) data.getTag();
                if (bean != null) {
                    bean.setDownloadStatus(3);
                    GDBManager.saveBean(bean);
                }
            }

            @Override
            public void onFinished(DownloadInfo data) {
                Log.e(TAG, "onComplete.................");
                SpecialColumnBean bean = (SpecialColumnBean) data.getTag();
                int pos = findPosition(bean);
                if (mList != null && mList.size() > pos && pos >= 0) {
                    notifyItemRemoved(pos);  //下载完成，去下载列表移除项
                }
                if (bean != null) {
                    // The local path is the download folder joined to the file name with "/".
                    bean.setDownloadLocalPath(data.getPath() + "/" + data.getName());
                    bean.setDownloadStatus(2);
                    GDBManager.saveBean(bean);
                    //提示下载完成
                    ToastUtils.showToast(mContext.getApplicationContext(), bean.getTitle() + "下载完成");
                    if (mClickLisenter != null)
                        mClickLisenter.onDataChanged();

                    Log.e(TAG, "onComplete : " + bean.getDownloadLocalPath());

                    //保存productId
                    GDBManager.saveProductId(SpecialColumnBean.getProductId(bean, mColumnBean));
                }
            }

            @Override
            public void onCancelled(DownloadInfo data) {
                SpecialColumnBean bean = (SpecialColumnBean) data.getTag();
                if (bean != null) {
                    bean.setDownloadStatus(3);
                    GDBManager.saveBean(bean);
                }

            }

            @Override
            public void onError(DownloadInfo data) {
                Log.e(TAG, "onError..");
                SpecialColumnBean bean = (SpecialColumnBean) data.getTag();
                if (bean != null) {
                    bean.setDownloadStatus(4);
                    GDBManager.saveBean(bean);
                }
            }

            @Override
            public void onExists(DownloadInfo data) {
            }

            // A linear scan that compares ids ignoring case. It returns -1 for an empty list, a
            // null bean or no match, and with duplicate ids the last matching index wins.
            private int findPosition(SpecialColumnBean bean) {
                int downloadId = -1;
                if (mList == null || mList.isEmpty() || bean == null) {
                    return downloadId;
                }
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getId().equalsIgnoreCase(bean.getId())) {
                        downloadId = i;
                    }
                }
                return downloadId;
            }
        };
    }

    public void setmClickLisenter(ClickLisenter lisenter) {
        this.mClickLisenter = lisenter;
    }

    private void setCacheVideoState() {
    }

    /**
     * Only this adapter's reference is cleared; the controller is not called here.
     */
    public void onDestroyed() {
        cacheVideoDownLoadListener = null;
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setData(null), counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * The list is replaced without a null guard or notify; the caller must refresh the adapter.
     */
    public void setData(List<SpecialColumnBean> list) {
        this.mList = list;
    }

    /**
     * Caches the row's child views, including the CacheViewStatus used for download and delete
     * states.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView tv_order_tite, tv_order_desc, tv_order_price, tv_coment_count, tv_create_time;
        private ImageView iv_order_image;
        private CacheViewStatus cacheViewStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.tv_order_tite = (TextView) itemView.findViewById(R.id.tv_order_tite);
            this.tv_order_desc = (TextView) itemView.findViewById(R.id.tv_order_desc);
            this.tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);
            this.tv_coment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
            this.tv_create_time = (TextView) itemView.findViewById(R.id.tv_create_time);
            this.iv_order_image = (ImageView) itemView.findViewById(R.id.iv_order_image);
            this.cacheViewStatus = (CacheViewStatus) itemView.findViewById(R.id.cacheviewstatus);
        }
    }

    /**
     * Fired after an item is deleted and after a download finishes, so the owner can reload its
     * data.
     */
    public interface ClickLisenter {
        void onDataChanged();
    }
}
