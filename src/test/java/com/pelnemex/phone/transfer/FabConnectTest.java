/*
 * Checks that, with the camera permission granted and the home screen up, tapping the floating
 * button opens ConnectDeviceActivity.
 */
package com.pelnemex.phone.transfer;

import android.Manifest;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.ui.activity.ConnectDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FabConnectTest {

    @Test
    public void fabWithNoPeerOpensTheConnectScreen() {
        // Granted before launch, so the camera permission is already held when the connect screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Host host = Host.launch();
        host.pump(1600);

        host.tap("fab");
        // The pump lets the new activity start before the top is read.
        host.pump(500);

        assertEquals(ConnectDeviceActivity.class, host.top().getClass());
    }
}
