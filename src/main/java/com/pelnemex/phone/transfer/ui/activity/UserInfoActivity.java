/*
 * Edits the user's display name and avatar. The name field starts without focus, and editor, touch
 * and focus listeners are attached to it. The photo chooser offers camera or album. A camera shot
 * goes to a file created in the portrait directory; both camera and album images are passed as
 * file URIs to the system crop action. That action writes a 500 by 500 PNG, and AvatarCropRunnable
 * then handles it on a background pool. The request codes 1, 2 and 3 connect each launched
 * activity to its branch in onActivityResult.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.ConnectListAdapter2;
import com.pelnemex.phone.transfer.ui.delegate.UserInfoDelegate;
import com.pelnemex.phone.transfer.ui.dialog.ListDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.ListDialogData;
import com.pelnemex.phone.transfer.util.AvatarUtils;
import com.pelnemex.transfer.function.util.StorageUtil;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class UserInfoActivity extends BaseListenActivity<UserInfoDelegate> {

    /**
     * Not read or written by the methods shown here; the name input listeners in this package can
     * use it.
     */
    boolean editing = false;
    InputMethodManager inputMethodManager;

    @Override
    protected Class<UserInfoDelegate> getDelegateClass() {
        return UserInfoDelegate.class;
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Starts as the stored portrait path and is replaced when a camera or album image is picked.
     */
    String photoPath;//选中图片路径
    /**
     * Set in cropImage before the crop activity starts, because the cropped file only becomes
     * usable later in the REQUEST_CROP result.
     */
    Uri cropUri;
    Uri imageUri; //拍照保存图片
    String cameraPhotoPath;//拍照保存图片路劲

    @Override
    protected void bindEventListener() {
        //获取输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        photoPath = PersistDataMgr.getInstance().getPortrait();
        viewDelegate.setListener(editListener);

        //设置不可编辑
        viewDelegate.nameInput.setFocusable(false);
        // Without focus the field cannot be typed in until one of the listeners attached below
        // changes that.
        viewDelegate.nameInput.clearFocus();

        //设置头像
        Bitmap bitmap = AvatarUtils.loadUserAvatar(UserInfoActivity.this);
        viewDelegate.avatar.setImageBitmap(bitmap);
        viewDelegate.nameInput.setText(PersistDataMgr.getInstance().getShowName());

        viewDelegate.nameInput.setOnEditorActionListener(new UserInfoEditorActionListener(this));
        viewDelegate.nameInput.setOnTouchListener(new UserInfoTouchListener(this));
        viewDelegate.nameInput.setOnFocusChangeListener(new UserInfoFocusListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (inputMethodManager != null) {
            // Hides the keyboard when the page pauses, using the name field's window token.
            inputMethodManager.hideSoftInputFromWindow(viewDelegate.nameInput.getWindowToken(), 0);
        }
    }

    //弹出选择列表
    final void showPhotoChooser() {
        ConnectListAdapter2 adapter2 = new ConnectListAdapter2();
        List<String> photoLabel = new ArrayList<>();
        // The camera label is added first and the album label second, which is the order shown in
        // the list dialog.
        photoLabel.add(getString(R.string.userInfo_use_camera));
        photoLabel.add(getString(R.string.userInfo_from_album));

        adapter2.addItems(photoLabel);

        new ListDialog(this, new ListDialogData(adapter2, "", new PhotoChooserCallback(this)))
                .show();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * A package-level way in to the private closeActivity; back presses also use it.
     */
    final void exitPage() {
        closeActivity();
    }


    private void cropImage(Uri imgUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY是宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        // Output goes straight to cropUri because return-data is false, so the result intent
        // carries no bitmap.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);

        // The file name joins the unique id and the current millis, for example id abc and 12345
        // give abc12345.png in the portrait directory.
        cropUri = Uri.fromFile(new File(StorageUtil.portraitDirPath + File.separator + PersistDataMgr.getInstance().getUniqueId() + System.currentTimeMillis() + ".png"));

        intent.putExtra("output", cropUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_CROP);
    }


    /**
     * The three request codes are distinct, so onActivityResult can tell which activity returned.
     */
    final int REQUEST_CAMERA = 1;
    final int REQUEST_ALBUM = 2;
    final int REQUEST_CROP = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel hides the loading layout; any result that is not OK then returns without
        // starting more work.
        if (resultCode == RESULT_CANCELED) {//取消拍摄
            viewDelegate.loadLayout.setVisibility(View.GONE);
        }
        if (resultCode != RESULT_OK)
            return;
        viewDelegate.loadLayout.setVisibility(View.VISIBLE);
        if (requestCode == REQUEST_CAMERA) {
            //判断SD卡是否已挂载
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                photoPath = cameraPhotoPath;
                // Wraps the plain path as a file scheme URI, the form passed to cropImage.
                imageUri = Uri.parse(ImageDownloader.Scheme.FILE.wrap(cameraPhotoPath));
                Logger.info("from camera startPhotoZoom uri:" + imageUri.toString());
                cropImage(imageUri);
            }
        } else if (REQUEST_ALBUM == requestCode) {
            // With no data URI, the album branch logs an error and stops before any crop starts.
            if (data == null || data.getData() == null) {
                Logger.error("选择相册时路径出错!!");
                return;
            }
            Logger.debug("UserInfoActivity", "data.getData():" + data.getData());
            photoPath = StorageUtil.getPathFromUri(this, data.getData());
            imageUri = Uri.parse(ImageDownloader.Scheme.FILE.wrap(photoPath));
            cropImage(imageUri);
            Logger.info("from album startPhotoZoom uri:" + imageUri.toString());
        } else if (REQUEST_CROP == requestCode) {
            // Processing the cropped file runs off the UI thread on the shared large pool.
            ExecutorManager.getLargePool().execute(new AvatarCropRunnable(this));
            return;
        }

    }


    //事件监听
    private Callback<View> editListener = new UserInfoClickListener(this);


    //启动系统拍照
    final void startSystemCamera(Activity activity, int requestCode) {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Named by the current millis, for example 12345.png, inside the portrait directory.
        File file = new File(StorageUtil.portraitDirPath, System.currentTimeMillis() + ".png");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Saved in a field because the camera result intent is not read for the photo; the
        // REQUEST_CAMERA branch uses this path.
        cameraPhotoPath = file.getAbsolutePath();
        Uri imageUri = Uri.fromFile(file);
        Logger.info("UserInfoActivityUseSystemCamera system imageUri:" + imageUri.toString());
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
        try {
            // A failed launch, such as no camera app, is only printed, and no result comes back.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
