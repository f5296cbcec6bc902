/*
 * Builds the radar scan screen. The scan layout starts visible and the matched-user layout hidden.
 * A ListView backed by a ConnectListAdapter sends its item clicks to UserItemClickListener, and
 * two endless animations run on the radar images. The public fields let other classes reach the
 * adapter and the six user layouts.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.ConnectListAdapter;

public class RadarScanDelegate extends ViewDelegate {
    ImageView scanImage;
    ImageView radarBackground;
    public RelativeLayout scanLayout;
    //显示用户的布局
    public RelativeLayout matchUserLayout;
    public ListView userList;
    public ConnectListAdapter userAdapter;
    public RelativeLayout userLayout1;
    public RelativeLayout userLayout2;
    public RelativeLayout userLayout3;
    public RelativeLayout userLayout4;
    public RelativeLayout userLayout5;
    public RelativeLayout userLayout6;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_radar_scan;
    }
    @Override
    public void initWidget() {
        scanImage = findView(R.id.iv_scan_img);
        radarBackground = findView(R.id.iv_radar_scan_bg);

        scanLayout = findView(R.id.layout_scan);
        scanLayout.setVisibility(View.VISIBLE);
        matchUserLayout = findView(R.id.layout_match_user);
        matchUserLayout.setVisibility(View.GONE);
        userList = findView(R.id.lv_user);
        userAdapter = new ConnectListAdapter();
        userList.setAdapter(userAdapter);
        // Item clicks look up the peer through userAdapter.getItems() by position, so the
        // adapter's list must match what the list view shows.
        userList.setOnItemClickListener(new UserItemClickListener(this));

        userLayout1 = findView(R.id.layout_user1);
        userLayout2 = findView(R.id.layout_user2);
        userLayout3 = findView(R.id.layout_user3);
        userLayout4 = findView(R.id.layout_user4);
        userLayout5 = findView(R.id.layout_user5);
        userLayout6 = findView(R.id.layout_user6);

        // The background fades from opaque to transparent over 1000 ms and back again, because
        // REVERSE mode with an INFINITE count alternates direction, giving a 2 s pulse.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new LinearInterpolator());//不停顿
        alphaAnimation.setRepeatCount(Animation.INFINITE);//不停顿，无限循环
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatMode(Animation.REVERSE);//反方向执行

        radarBackground.setSelected(true);
        // The listener only logs on end, which an infinitely repeating animation reaches only if
        // it is cancelled.
        alphaAnimation.setAnimationListener(new ScanAnimationListener(this));
        radarBackground.startAnimation(alphaAnimation);//执行渐变动画

        // Spins the scan image a full turn around its own centre every 2000 ms, repeating forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//不停顿，无限循环
        rotateAnimation.setDuration(2000);
        // setAnimation attaches the animation rather than starting it at once as startAnimation
        // does; it begins when the view is next drawn.
        scanImage.setAnimation(rotateAnimation);

    }

}
