/*
 * Builds the user profile screen with a name input, an avatar, a submit button and a bottom sheet
 * of take-picture, choose-picture and cancel buttons. All clickable views, including the
 * whole-layout container, route through onClick to the listener with the clicked View.
 * setBottomVisible shows or hides the sheet.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class UserInfoDelegate extends ViewDelegate implements View.OnClickListener {
    ImageView backButton;
    public EditText nameInput;
    public TextView submitButton;
    public View divider;
    public ImageView avatar;
    public RelativeLayout loadLayout;
    public ImageView editIcon;
    private TextView takePictureButton;
    private TextView choicePictureButton;
    private TextView cancelButton;
    private LinearLayout bottomLayout; // 弹出选择图片的布局
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_userinfo;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        backButton = findView(R.id.iv_back);
        TextView title = findView(R.id.tv_title);
        title.setText(R.string.userInfo_title);

        divider = findView(R.id.line);
        loadLayout = findView(R.id.layout_load);
        nameInput = findView(R.id.et_user_name);//用户修改自个名字的
        avatar = findView(R.id.iv_user_image);
        bottomLayout = findView(R.id.layout_bottom);

        //要求获得用户头像的焦点 而不是 输入用户昵称的焦点
        avatar.requestFocus();
        takePictureButton = findView(R.id.btn_takePicture);
        choicePictureButton = findView(R.id.btn_choicePicture);
        cancelButton = findView(R.id.btn_cancel);
        submitButton = findView(R.id.tv_submit);
        editIcon = findView(R.id.iv_edit);

        backButton.setOnClickListener(this);
        avatar.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The whole-layout container is clickable too, so taps outside the controls also reach the
        // listener.
        findView(R.id.all_layout).setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        choicePictureButton.setOnClickListener(this);
    }
    /**
     * Uses GONE rather than INVISIBLE, so the hidden sheet takes up no space.
     */
    public void setBottomVisible(boolean visible){
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, clicks are dropped.
        if (listener != null) {
            listener.onCallback(v);
        }
    }

}
