/*
 * Feeds update-check answers straight into UpdateListener and checks what the user sees. The daily
 * check (autoCheck true) stays silent for the version marked as skipped, offers a newer one and
 * says nothing on failure. The check from About (autoCheck false) opens the store page even for
 * the skipped version and toasts a failure. setUp sets the global context, initialises the app and
 * its persisted data, marks 3.5.0 as skipped and sets the default locale to US.
 */
package com.pelnemex.phone.transfer.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.common.service.update.UpdateInfo;
import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.transfer.function.TransferApp;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Which answer of the update server is offered, downloaded or kept quiet, for the daily check and for About. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateOfferRulesTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(GlobalApplication.class, "appContext", app);
        TransferApp.getInstance().init(app);
        PersistDataMgr.getInstance().load(app);
        PersistDataMgr.getInstance().setJumpVersion(app, "3.5.0");
        Locale.setDefault(Locale.US);
    }

    /**
     * Builds a fresh activity and UpdateManager on each call and passes a result code with an
     * UpdateInfo holding only the version; the tests use 1 for an answer with a version and -1 for
     * a failed check.
     */
    private void answer(boolean autoCheck, int result, String version) {
        UpdateManager manager = new UpdateManager(Robolectric.buildActivity(Activity.class).setup().get(), autoCheck);
        UpdateInfo info = new UpdateInfo();
        info.version = version;
        new UpdateListener(manager).onResult(result, info);
    }

    /**
     * The 1.0.0 default means no offer has stored a version under LATEST_CHECK_VERSION_KEY.
     */
    private String latestSeen() {
        return app.getSharedPreferences("", 0).getString("LATEST_CHECK_VERSION_KEY", "1.0.0");
    }

    @Test
    public void dailyCheckKeepsQuietAboutTheSkippedVersion() {
        answer(true, 1, "3.5.0");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1.0.0", latestSeen());
    }

    @Test
    public void dailyCheckOffersANewerVersionAndOneLaterDoesNotSkipIt() {
        answer(true, 1, "3.6.0");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("3.6.0", latestSeen());
        // Declining and then running the main looper sets the next check time to 1 but keeps 3.5.0
        // as the skipped version, so declining does not skip 3.6.0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PersistDataMgr.getInstance().getNextTime());
        assertEquals("3.5.0", PersistDataMgr.getInstance().getJumpVersion());
    }

    @Test
    public void aboutDownloadsEvenTheSkippedVersion() {
        answer(false, 1, "3.5.0");
        assertEquals("https://play.google.com/store/apps/details?id=com.pelnemex.phone.transfer",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedCheckIsToldOnlyWhenTheUserAsked() {
        answer(true, -1, null);
        assertNull(ShadowToast.getLatestToast());
        answer(false, -1, null);
        assertEquals("The connection timed out. Please try again", ShadowToast.getTextOfLatestToast());
    }
}
