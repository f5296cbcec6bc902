/*
 * Lays out the scanner overlay once the viewfinder reports it is initialised, using
 * CameraManager's framing rectangle as the reference. It shows either the airmore or the normal
 * tip views, as the fragment's mode decides, and places them against the frame. It then sizes and
 * positions scanCodeLayout on the frame and posts ScanLineAnimator one second later. It reads the
 * views the fragment found in onResume before installing this listener.
 */
package com.pelnemex.phone.transfer.zxing;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.zxing.widgets.ViewfinderView;

class ViewfinderLayoutUpdater implements ViewfinderView.InitFinishListener {
    final CaptureFragment fragment;

    ViewfinderLayoutUpdater(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInitFinish() {
        if (fragment.isAirmoreMode) {
            fragment.tipsView.setVisibility(View.INVISIBLE);
            fragment.jumpToMyCodeView.setVisibility(View.INVISIBLE);
            fragment.airmoreTipsView.setVisibility(View.VISIBLE);
            fragment.airmoreTipsText.setVisibility(View.VISIBLE);

            // 动态设置 airmoreTipsView在scan_code_layout之下
            RelativeLayout.LayoutParams airmoreTipsViewParam = (RelativeLayout.LayoutParams) fragment.airmoreTipsView.getLayoutParams();
            Log.d("CaptureFragment", "cameraManager.getFramingRect().bottom:" + fragment.cameraManager.getFramingRect().bottom);
            // The airmore tip starts exactly at the bottom edge of the frame, with no extra
            // margin.
            airmoreTipsViewParam.topMargin = fragment.cameraManager.getFramingRect().bottom;
            fragment.airmoreTipsView.setLayoutParams(airmoreTipsViewParam);

            RelativeLayout.LayoutParams airmoreTipsTextParam = (RelativeLayout.LayoutParams) fragment.airmoreTipsText.getLayoutParams();
            // Places the text its own height above the frame: with top 300 and height 60 the
            // margin is 240, so the text ends at the frame edge; a view not yet laid out reports
            // height 0 and starts at the frame top.
            airmoreTipsTextParam.topMargin = fragment.cameraManager.getFramingRect().top - fragment.airmoreTipsText.getHeight();
            fragment.airmoreTipsText.setLayoutParams(airmoreTipsTextParam);
        } else {
            fragment.tipsView.setVisibility(View.VISIBLE);
            fragment.jumpToMyCodeView.setVisibility(View.VISIBLE);
            fragment.airmoreTipsView.setVisibility(View.INVISIBLE);
            fragment.airmoreTipsText.setVisibility(View.INVISIBLE);

            //动态设置tipsView的位置
            RelativeLayout.LayoutParams tipsParam = (RelativeLayout.LayoutParams) fragment.tipsView.getLayoutParams();
            int margin = fragment.getResources().getDimensionPixelSize(R.dimen.scan_frameRect_margin_text);
            Log.d("CaptureFragment", "cameraManager.getFramingRect().bottom:" + fragment.cameraManager.getFramingRect().bottom + "pix:" + margin);
            // Example: a frame bottom of 900 px and a 24 px dimension give a top margin of 924 px.
            tipsParam.topMargin = fragment.cameraManager.getFramingRect().bottom + margin;
            fragment.tipsView.setLayoutParams(tipsParam);
        }

        fragment.scanCodeLayout.setVisibility(View.VISIBLE);
        Log.d("CaptureFragment", "cameraManager.getFramingRect():" + fragment.cameraManager.getFramingRect().toString());
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) fragment.scanCodeLayout.getLayoutParams();
        // Width, height and top margin copy the framing rectangle, so the layout covers exactly
        // the scanning area, and horizontal centring supplies the left edge.
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        param.width = fragment.cameraManager.getFramingRect().width();
        param.height = fragment.cameraManager.getFramingRect().height();
        param.topMargin = fragment.cameraManager.getFramingRect().top;
        fragment.scanCodeLayout.setLayoutParams(param);
        // The sizes logged here come from the previous layout pass, because setLayoutParams only
        // requests a new one.
        Log.d("CaptureFragment", "scan_code_layout000 w:" + fragment.scanCodeLayout.getWidth() + "h:" + fragment.scanCodeLayout.getHeight());

        // The one-second delay lets the new layout apply before ScanLineAnimator logs sizes and
        // starts the sweep.
        fragment.mainHandler.postDelayed(new ScanLineAnimator(this), 1000);
    }
}
