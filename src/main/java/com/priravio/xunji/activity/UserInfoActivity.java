/*
 * Lets the user change their nickname and avatar, then sends both through the presenter. The
 * avatar comes from the camera or a picked image, and either one is passed to a crop app that
 * writes a square PNG. That PNG is then decoded, possibly subsampled, written back over the same
 * file and shown. The static paths imgPathOri and imgPathCrop are set as side effects of the
 * file-creating helpers and are read by onActivityResult, the save button and onBackPressed; a
 * non-empty imgPathCrop counts as a changed avatar. Camera access goes through MPermissions with
 * request code 4, and its grant callback opens the camera. The presenter answers through
 * updateUserInfoSuccess or showNetworkExceptionLayout, and each of these hides the loading dialog.
 */
package com.priravio.xunji.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpActivity;
import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.presenter.UserInfoPresenter;
import com.priravio.xunji.presenter.ipresenter.IUserInfoPresenter;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.utils.OtherUtils;
import com.priravio.xunji.views.AutoClearEditView;
import com.priravio.xunji.views.CommonTitleView;
import com.priravio.xunji.views.RoundImageView;
import com.bumptech.glide.Glide;
import com.mirinor.baselibrary.utils.ToastUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends MvpActivity<IUserInfoPresenter.IUserInfoView, IUserInfoPresenter> implements
IUserInfoPresenter.IUserInfoView {
    private static final String TAG = UserInfoActivity.class.getSimpleName();

    /**
     * Starts the screen with no extras; the nickname and avatar shown come from UserUtils in
     * initView.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.main_title)
    CommonTitleView mainTitle;
    @BindView(R.id.et_nickname)
    AutoClearEditView userNickNameEt;

    @BindView(R.id.img_avatar)
    RoundImageView mHeadView;

    @BindView(R.id.layout_avatar)
    View mHeadLayoutView;

    /**
     * Uri the camera writes its photo to: a file Uri below Android N, and a FileProvider content
     * Uri from N on. Set by openCamera and read back when the camera result arrives.
     */
    private Uri imgUriOri;
    /**
     * File Uri of the crop output; other apps' access to it is revoked once the crop result is
     * handled.
     */
    private Uri imgUriCrop;
    /**
     * Static, so the paths are shared with the static helpers below. They travel with the saved
     * instance state of a recreated activity, and a new screen starts with none. imgPathCrop stays
     * set once a crop file exists, which the save and back checks read as "avatar changed".
     */
    private static String imgPathOri;
    private static String imgPathCrop;

    private static final int REQUEST_PERMISSIONS = 0x44;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult. The camera
     * permission uses the literal 4 instead, which is the code the permission proxy switches on.
     */
    private static final int REQUEST_OPEN_CAMERA = 0x11;
    private static final int REQUEST_OPEN_GALLERY = 0x22;
    private static final int REQUEST_CROP_PHOTO = 0x33;
    /**
     * Authority for FileProvider.getUriForFile; it has to match a FileProvider registered for the
     * app, or that call throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.lorrovel.xunji.fileprovider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before anything else so a crop path left by an earlier instance is not taken for
        // an unsaved avatar change. onRestoreInstanceState runs after onCreate and can put a saved
        // path back.
        imgPathCrop = null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera or crop app may outlive this screen; its result needs these again.
        outState.putParcelable("imgUriOri", imgUriOri);
        outState.putParcelable("imgUriCrop", imgUriCrop);
        outState.putString("imgPathOri", imgPathOri);
        outState.putString("imgPathCrop", imgPathCrop);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match those written in onSaveInstanceState; a key that is absent restores as null.
        imgUriOri = savedInstanceState.getParcelable("imgUriOri");
        imgUriCrop = savedInstanceState.getParcelable("imgUriCrop");
        imgPathOri = savedInstanceState.getString("imgPathOri");
        imgPathCrop = savedInstanceState.getString("imgPathCrop");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        mainTitle.setTitleStr("用户信息");
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);
        mainTitle.setLeftOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        UserInfoActivity.this.onBackPressed();
                    }
                });

        mainTitle.setRightBtStr("保存");
        mainTitle.setRightButtonVisable(true);
        mainTitle.setRightOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {

                        // The trimmed nickname must be non-empty, so a name made only of spaces is
                        // refused here, before the change check.
                        if(TextUtils.isEmpty(userNickNameEt.getText().toString().trim())){
                            ToastUtils.showToast(mContext, "昵称不能为空！");
                            return;
                        }

                        // There is nothing to save when no crop file exists and the trimmed
                        // nickname equals the stored one, ignoring case. Example: stored "Tom",
                        // typed " tom ": trimmed to "tom", equalsIgnoreCase is true, so only the
                        // toast shows and no request is made.
                        if (
                                // 没有修改头像
                                TextUtils.isEmpty(imgPathCrop) &&
                                // 没有修改昵称
                                userNickNameEt.getText().toString().trim().equalsIgnoreCase(
                                        UserUtils.getInstance().getUserNickname()
                                )
                           ) {
                            ToastUtils.showToast(mContext, "请修改用户信息");
                        } else {
                            // start update
                            DialogUtil.getInstance().init(mContext);
                            DialogUtil.getInstance().showLoading("正在修改用户信息，请稍后...");

                            // The request starts 500 ms later on the UI thread. The nickname and
                            // imgPathCrop are read when the runnable runs, not when save is
                            // tapped, and a null imgPathCrop passes no avatar file. The loading
                            // dialog opened above is closed by updateUserInfoSuccess or
                            // showNetworkExceptionLayout.
                            mainTitle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getPresenter().updateUserInfo(mContext,
                                            UserUtils.getInstance().getUserId(),
                                            UserUtils.getInstance().getUserToken(),
                                            userNickNameEt.getText().toString(),
                                            imgPathCrop    //文件路径参数
                                    );
                                }
                            }, 500);
                        }
                    }
                });

        // The activity itself is the listener; its onClick reacts only to the layout_avatar id.
        mHeadLayoutView.setOnClickListener(this);

        // Only a logged-in user gets the stored avatar and nickname filled in. Otherwise the
        // nickname starts empty, and save is refused until one is typed.
        if (UserUtils.getInstance().isLogin()) {
            Glide.with(this).load(UserUtils.getInstance().getUserHead()).asBitmap().centerCrop().into(mHeadView);
            userNickNameEt.setText(UserUtils.getInstance().getUserNickname());
        }
    }

    @Override
    protected void initData() {

    }

    @PermissionGrant(4)
    public void requestCameraSuccess() {
        // Called through the permission proxy when code 4 is granted. The camera is started first,
        // then the source dialog, which the camera option left open, is closed.
        openCamera();
        DialogUtil.getInstance().dismissAllDialogs();
    }

    @PermissionDenied(4)
    public void requestCameraFailed() {
        // Called through the proxy on denial; the source dialog stays open, so the gallery can
        // still be chosen.
        ToastUtils.showToast(mContext, getString(R.string.tip_no_permission));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult for request: " + requestCode + "/" + resultCode);
        // A cancelled camera, gallery or crop leaves the avatar as it was; the empty crop file is
        // not sent.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CROP_PHOTO) {
                imgPathCrop = null;
            }
            return;
        }
        // A new avatar takes two activity results. The camera or gallery result comes first, and
        // each hands its image to cropPhoto; then REQUEST_CROP_PHOTO shows and keeps the cropped
        // file.
        switch (requestCode) {
            case REQUEST_OPEN_CAMERA:
                // imgUriOri and imgPathOri are set by openCamera, or restored with the
                // instance state. Camera output is scanned before cropping so it also appears in
                // the gallery.
                addPicToGallery(imgPathOri);
                cropPhoto(imgUriOri);
                Log.i(TAG, "openCameraResult_imgPathOri:" + imgPathOri);
                Log.i(TAG, "openCameraResult_imgUriOri:" + imgUriOri.toString());
                break;
            case REQUEST_OPEN_GALLERY:
                if (data != null) {
                    Uri imgUriSel = data.getData();
                    // From Android N the picked Uri is turned into a file path and wrapped again
                    // as this app's FileProvider Uri before the crop app gets it; older versions
                    // pass the picked Uri as it is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String imgPathSel = OtherUtils.getPathFromUri(this, imgUriSel);
                        cropPhoto(FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, new File(imgPathSel)));
                        Log.i(TAG, "Kit_sel_path:" + imgPathSel);
                        Log.i(TAG, "Kit_sel_uri:" + Uri.fromFile(new File(imgPathSel)));
                    } else {
                        cropPhoto(imgUriSel);
                    }
                    Log.i(TAG, "openGalleryResult_imgUriSel:" + imgUriSel);
                }
                break;
            case REQUEST_CROP_PHOTO:
                // By now the crop app has written to imgPathCrop. imageViewSetPic decodes that
                // file at view size and rewrites it with the result, so the file later sent on
                // save is the one shown.
                addPicToGallery(imgPathCrop);
                imageViewSetPic(mHeadView, imgPathCrop);
                // Takes back the read and write access on the crop Uri once its result is in.
                revokeUriPermission(imgUriCrop, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                        .FLAG_GRANT_WRITE_URI_PERMISSION);
                Log.i(TAG, "cropPhotoResult_imgPathCrop:" + imgPathCrop);
                Log.i(TAG, "cropPhotoResult_imgUriCrop:" + imgUriCrop.toString());
                break;
        }
    }

    /**
     * Decodes the file at path in two passes: bounds only first, to read the photo size, then the
     * pixels with inSampleSize set from the photo-to-view ratio. Example: a 300x300 crop into a
     * 100x100 view gives min(3, 3) = 3; BitmapFactory rounds the sample size down to a power of
     * two, so 2 is used and the bitmap is 150x150. A factor below 1 decodes at full size. The
     * bitmap is written over imgPathCrop before it is shown.
     */
    public static void imageViewSetPic(ImageView imageView, String path) {

        int targetW = imageView.getWidth();        // Get the dimensions of the View
        int targetH = imageView.getHeight();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();    // Get the dimensions
        // of the bitmap
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);                    // first call safe from oom?
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(path,
                bmOptions);
        saveImage(bitmap);
        imageView.setImageBitmap(bitmap);


    }

    /**
     * Writes bitmap as PNG to imgPathCrop, replacing what is there; a null bitmap writes nothing.
     * PNG is lossless, so the quality of 100 is ignored. An IOException is printed and otherwise
     * dropped.
     */
    public static void saveImage(Bitmap bitmap) {
        if (bitmap != null) {
            File file = new File(imgPathCrop);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                //关闭
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves straight away only when no crop file exists and the nickname matches the stored one,
     * ignoring case. Unlike the save check, the text is not trimmed here: stored "Tom" with "Tom "
     * in the field counts as changed and brings up the confirm dialog.
     */
    @Override
    public void onBackPressed() {
        // 未修改头像和昵称
        if (TextUtils.isEmpty(imgPathCrop) &&
            userNickNameEt.getText().toString().equalsIgnoreCase(UserUtils.getInstance()
                    .getUserNickname())

                ) {
            super.onBackPressed();
        } else {
            DialogUtil.getInstance().init(mContext);
            // "退出" closes the screen without saving; "取消" only dismisses the dialog and stays on
            // the screen.
            DialogUtil.getInstance().showConfirmDialog("您尚未保存，确定退出么?", "退出", new
                    View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.getInstance().dismissAllDialogs();
                            finish();
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.getInstance().dismissAllDialogs();
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping the avatar area opens a bottom dialog with the two image sources. The camera
        // choice goes through a permission request with code 4, and MPermissions calls
        // requestCameraSuccess or requestCameraFailed back through the proxy.
        switch (v.getId()) {
            case R.id.layout_avatar:
                // 点击头像，获取新图片
                DialogUtil.getInstance().init(mContext);
                DialogUtil.getInstance().showBottomDialog("请选择图片来源", "拍照", "从相册选择",
                        new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The permission request is made only when
                                // shouldShowRequestPermissionRationale reports false for the
                                // camera.
                                if (!MPermissions.shouldShowRequestPermissionRationale(UserInfoActivity.this, Manifest
                                        .permission.CAMERA, 4)) {
                                    MPermissions.requestPermissions(UserInfoActivity.this,
                                            4, Manifest.permission.CAMERA);
                                }
                            }
                        }

                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The gallery choice closes the dialog itself. The camera choice
                                // does not; its dialog is closed after the permission is granted.
                                DialogUtil.getInstance().dismissAllDialogs();
                                openGallery();
                            }
                        });

                break;

            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @NonNull
    @Override
    public IUserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void updateUserInfoSuccess(UserInfoBean userInfoBean) {
        // Hides the loading dialog shown by save, then closes the screen.
        DialogUtil.getInstance().hideLoadingDialog();
        MyHelp.showIconToast(this, R.drawable.toastsuccess, "修改成功");
        finish();
    }

    @Override
    public void showNetworkExceptionLayout(boolean isVisible, String reason) {
        // The failure path hides the same loading dialog and shows the reason. It leaves the
        // screen open with its edits, so save can be tried again.
        DialogUtil.getInstance().hideLoadingDialog();
        MyHelp.showIconToast(this, R.drawable.toastfailblack, reason);
    }

    // ========================== 以下是工具函数 ==================================
    // <editor-fold desc="以下是工具函数">


    /**
     * 打开相机
     */
    private void openCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imgFileOri = null;
        // createOriImageFile also records the new file's path in imgPathOri, which the camera
        // result reads back. If the file cannot be made, the camera is not started and only the
        // stack trace is printed.
        try {
            imgFileOri = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imgFileOri != null) {
            // Android N以下拿到一个真实地址的Uri
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUriOri = Uri.fromFile(imgFileOri);
            }
            // Android N以上使用FileProvider将一个公开的content的URI代替file的URI，防止异常
            else {
                imgUriOri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, imgFileOri);
            }
            // setFlags replaces all flags on the intent with these two grants.
            intentCamera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                    .FLAG_GRANT_WRITE_URI_PERMISSION);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            startActivityForResult(intentCamera, REQUEST_OPEN_CAMERA);
            // 给所有能处理拍照的应用授予该Uri的读写权限
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities
                    (intentCamera,
                            PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, imgUriOri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            Log.i(TAG, "openCamera_imgPathOri:" + imgPathOri);
            Log.i(TAG, "openCamera_imgUriOri:" + imgUriOri.toString());
        }
    }

    /**
     * 打开文件
     */
    private void openGallery() {
        // Asks for any openable image; the picked image comes back as the result's data Uri. The
        // empty file made here replaces imgPathOri, and it is only offered as EXTRA_OUTPUT from
        // Android N on.
        Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
        intentGallery.addCategory(Intent.CATEGORY_OPENABLE);
        intentGallery.setType("image/*");
        // 在Android N以上使用FileProvider将一个公开的content的URI代替file的URI进行讲来的数据共享。
        File imgFileOri = null;
        try {
            imgFileOri = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentGallery.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                    FILE_PROVIDER_AUTHORITY, imgFileOri));
            intentGallery.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intentGallery, REQUEST_OPEN_GALLERY);
        } else {
            startActivityForResult(intentGallery, REQUEST_OPEN_GALLERY);
        }
    }

    /**
     * 裁剪图片
     */
    public void cropPhoto(Uri uri) {
        // Sends uri to an app that answers the com.android.camera.action.CROP action, asking for a
        // square 300x300 crop written to a new file. createCropImageFile sets imgPathCrop before
        // the crop app runs, which is why a cancelled crop clears it again in onActivityResult. If
        // the file cannot be made, nothing is started.
        Intent intentCrop = new Intent("com.android.camera.action.CROP");
        File imgFileCrop = null;
        try {
            imgFileCrop = createCropImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imgFileCrop != null) {
            imgUriCrop = Uri.fromFile(imgFileCrop);
            intentCrop.setDataAndType(uri, "image/*");
            // 开启裁剪：打开的Intent所显示的View可裁剪
            intentCrop.putExtra("crop", true);
            // 画面宽高：按正方形裁剪
            intentCrop.putExtra("aspectX", 1);
            intentCrop.putExtra("aspectY", 1);
            // 返回图像大小
            intentCrop.putExtra("outputX", 300);
            intentCrop.putExtra("outputY", 300);
            // 不需要返回数据
            intentCrop.putExtra("return-data", false);
            // 输出文件位置
            intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, imgUriCrop);
            intentCrop.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                    .FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intentCrop, REQUEST_CROP_PHOTO);
            Log.i(TAG, "cropPhoto_imgPathCrop:" + imgPathCrop);
            Log.i(TAG, "cropPhoto_imgUriCrop:" + imgUriCrop.toString());
        }
    }

    /**
     * 建立拍照的原始图
     */
    private File createOriImageFile() throws IOException {
        // Names the file HomePic_ plus the current time to the second. createTempFile adds a
        // unique part before .png, so two files made in the same second still differ. Files go in
        // OriPicture under the app's external Pictures directory, and the path is kept in
        // imgPathOri as a side effect.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "HomePic_" + timeStamp;
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/OriPicture");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imageFileName, ".png", storageDir);
        imgPathOri = image.getAbsolutePath();
        return image;
    }

    /**
     * 建立裁剪的图片文件
     */
    private File createCropImageFile() throws IOException {
        // Uses the same naming as createOriImageFile, but in CropPicture. The path goes to
        // imgPathCrop, which marks the avatar as changed.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "HomePic_" + timeStamp;
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/CropPicture");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imageFileName, ".png", storageDir);
        imgPathCrop = image.getAbsolutePath();
        return image;
    }

    /**
     * 添加图到公共相簿
     *
     * @param imgPath 图片路径
     */
    private void addPicToGallery(String imgPath) {
        // Asks the media scanner, through a broadcast, to index the file at imgPath so it shows in
        // gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imgPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }
    // </editor-fold>

}
