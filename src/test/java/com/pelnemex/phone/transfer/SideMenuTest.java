/*
 * Walks each side-menu and title-bar entry from the home screen. For each pair of view id and
 * activity class it opens the menu only if the entry is not shown, taps the entry, checks the
 * activity on top, then backs out and checks HomeActivity is on top again.
 */
package com.pelnemex.phone.transfer;

import android.Manifest;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.ui.activity.AboutActivity;
import com.pelnemex.phone.transfer.ui.activity.ConnectDeviceActivity;
import com.pelnemex.phone.transfer.ui.activity.FeedbackActivity;
import com.pelnemex.phone.transfer.ui.activity.HomeActivity;
import com.pelnemex.phone.transfer.ui.activity.LinkAirMoreActivity;
import com.pelnemex.phone.transfer.ui.activity.MyQRCodeActivity;
import com.pelnemex.phone.transfer.ui.activity.SettingActivity;
import com.pelnemex.phone.transfer.ui.activity.TransferActivity;
import com.pelnemex.phone.transfer.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Test
    public void eachMenuAndTitleBarItemOpensTheScreenItNames() {
        Host host = Host.launch();
        host.pump(1600);
        // The user has let the app use the camera before, so the scanner opens at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pairs of view id name and the activity class it should open; both the user head and the
        // user name lead to UserInfoActivity.
        Object[][] items = {
                {"setting_layout", SettingActivity.class}, {"feedback_layout", FeedbackActivity.class},
                {"about_layout", AboutActivity.class}, {"link_pc_layout", LinkAirMoreActivity.class},
                {"scan_code_layout", ConnectDeviceActivity.class}, {"iv_user_head", UserInfoActivity.class},
                {"tv_userName", UserInfoActivity.class}, {"iv_QRCode", MyQRCodeActivity.class},
                {"iv_transfer_img", TransferActivity.class}};
        for (Object[] item : items) {
            // An entry already on screen is tapped directly; otherwise iv_menu is tapped first to
            // bring it into view.
            if (!host.shows((String) item[0])) {
                host.tap("iv_menu");
            }
            host.tap((String) item[0]);
            // The view id is the failure message, naming the entry that opened the wrong screen.
            assertEquals((String) item[0], item[1], host.top().getClass());
            // Each loop must end on HomeActivity so the next entry starts from the same screen.
            host.back();
            assertEquals(HomeActivity.class, host.top().getClass());
        }
    }
}
