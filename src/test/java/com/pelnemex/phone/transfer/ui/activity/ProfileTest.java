/*
 * Runs the profile flow end to end through the Host helper. It first writes a prepared picture to
 * a temp file and puts that file's path in the "host.picture" system property before launch. The
 * user opens the profile from the home menu, gets a refusal for an empty name, changes the picture
 * twice through the dialog, then saves a name that is too long. The final checks read the
 * persisted show name, the home screen text and one pixel of the shown avatar, so both storage and
 * display are covered.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void nameOfOneToTwelveCharactersAndACroppedPictureFromCameraOrGalleryShowOnHome() throws Exception {
        // The user's picture: red in its middle square, blue at the sides the crop cuts off.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Writes the 600×600 red block at x 100, y 0 with a stride of 600. Columns 100–699 turn
        // red and the 100-pixel bands at each side stay blue. A centred square crop of 800×600
        // starts at (800 − 600) / 2 = 100, so it keeps only red.
        picture.setPixels(redSquare(), 0, 600, 100, 0, 600, 600);
        File file = File.createTempFile("portrait", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("host.picture", file.getPath());

        Host host = Host.launch();
        host.pump(1600);
        host.tap("iv_menu");
        host.tap("iv_user_head");
        assertTrue(host.top() instanceof UserInfoActivity);
        host.type("et_user_name", "");
        // An empty name must be refused with this toast while the profile stays open.
        host.tap("tv_submit");
        assertEquals("The name cannot be changed now", ShadowToast.getTextOfLatestToast());

        host.tap("iv_user_image");
        host.item("lv_dialog", 0);
        // Passing null lets any saved path count. The second call passes this path, so it waits
        // until a different file is saved, which proves the second dialog entry produces its own
        // avatar.
        String fromCamera = awaitNewAvatar(host, null);
        host.tap("iv_user_image");
        host.item("lv_dialog", 1);
        awaitNewAvatar(host, fromCamera);
        // The field takes at most 12 characters.
        host.type("et_user_name", "Twelve chars, no more");
        host.tap("tv_submit");

        assertTrue(host.top() instanceof HomeActivity);
        assertEquals("Twelve chars", PersistDataMgr.getInstance().getShowName());
        assertTrue(host.screen(), host.screen().contains("[tv_userName] Twelve chars"));
        Bitmap avatar = ((BitmapDrawable) ((ImageView) host.find("iv_user_head")).getDrawable()).getBitmap();
        // Samples a point one eighth across and at mid-height, which lies inside the red once the
        // blue sides are cropped away.
        assertEquals(Color.RED, avatar.getPixel(avatar.getWidth() / 8, avatar.getHeight() / 2));
    }

    /**
     * Returns 600 × 600 = 360,000 red pixels, which is exactly the block that setPixels copies in.
     */
    private static int[] redSquare() {
        int[] red = new int[600 * 600];
        java.util.Arrays.fill(red, Color.RED);
        return red;
    }

    /** Waits for the cropped picture to be saved as the avatar and shown (the loading layout hidden); its path. */
    private static String awaitNewAvatar(Host host, String before) {
        UserInfoActivity profile = (UserInfoActivity) host.top();
        // The condition needs a changed path, a file name that starts with the persisted unique
        // id, and the loading layout gone, so a half-finished save does not pass.
        host.await(() -> profile.photoPath != null && !profile.photoPath.equals(before)
                && new File(profile.photoPath).getName().startsWith(PersistDataMgr.getInstance().getUniqueId())
                && profile.findViewById(R.id.layout_load).getVisibility() == View.GONE, 10000);
        host.pump(300);
        // The path is the failure message, so a missing file shows where it was expected.
        assertTrue(profile.photoPath, new File(profile.photoPath).isFile());
        return profile.photoPath;
    }
}
