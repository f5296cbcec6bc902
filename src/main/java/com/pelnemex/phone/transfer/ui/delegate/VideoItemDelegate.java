/*
 * Holds the views of one video list row from video_item: the thumbnail, the name, size and time
 * labels, the check and play icons and the whole-row layout, all found in initWidget.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class VideoItemDelegate extends ViewDelegate {
    public ImageView videoImage;
    public TextView nameText;
    public TextView sizeText;
    public TextView timeText;
    public ImageView checkIcon;
    public ImageView playIcon;
    public RelativeLayout allLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.video_item;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        nameText = findView( R.id.tv_videoName);//当前视频的名字
        sizeText = findView(R.id.tv_videoSize);
        timeText = findView(R.id.tv_videoTime);
        videoImage = findView(R.id.iv_video);
        checkIcon = findView(R.id.iv_check);//选择
        playIcon = findView(R.id.iv_play);
        allLayout = findView(R.id.all_layout);
    }

    /**
     * Decodes the default cover resource again on every call, so each row that shows it gets its
     * own bitmap.
     */
    public void showDefaultCover() {
        videoImage.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_video_default));
    }

    /**
     * Like showDefaultCover, this works only after initWidget has set the views.
     */
    public void setVideoName(String videoName) {
        nameText.setText(videoName);
    }

}
