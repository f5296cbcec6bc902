/*
 * Builds the about screen from activity_about. initWidget sets the title, shows either a
 * new-version hint or the current version name, and attaches this object as the click handler for
 * the back, help, share and version views. Clicks can arrive only after initWidget has run. No
 * view here acts on its own click.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.support.UpdateManager;
import com.common.service.update.UpdateChecker;

/**
 * Screen behind the about page. Every click is handed to the shared listener, so the owner
 * decides what each view does.
 */
public class AboutDelegate extends ViewDelegate implements View.OnClickListener{
    private final String tag = "ShareDelegate";
    TextView titleView;
    RelativeLayout backgroundLayout;

    public AboutDelegate() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText(R.string.slider_menu_about);
        backgroundLayout = (RelativeLayout) findView(R.id.iv_bg);
        ImageView backView = (ImageView) findView(R.id.iv_back);
        backView.setOnClickListener(this);

        TextView versionView = (TextView) findView(R.id.tv_version);
        UpdateChecker checker = new UpdateChecker(getActivity());
        // The latest known version is derived from the installed one. When compareVersions says it
        // is greater, the new-version string is shown in place of the version number.
        String latestVersion = UpdateManager.resolveLatestVersion(checker.getCurrentVersion());
        if (UpdateChecker.compareVersions(latestVersion, checker.getCurrentVersion()) > 0) {
            versionView.setText(R.string.new_version);
        }else {
            // Any exception from reading the version name is printed, and the view keeps the text
            // it had in the layout.
            try {
                versionView.setText("v" + GlobalApplication.getVersionName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        findView(R.id.help_layout).setOnClickListener(this);
        findView(R.id.share_layout).setOnClickListener(this);
        findView(R.id.version_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click on these views is ignored.
        if (listener != null) {
            listener.onCallback(v);
        }
    }
}
