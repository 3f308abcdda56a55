/*
 * Robolectric test of PictureActivity. A JPEG copied into the app's cache is passed as
 * intent_image_path, and the test polls until the PhotoView holds a drawable. The back button must
 * then finish the screen. A second launch with no path must finish during setup.
 */
package com.dorderel.gaodeditu.ui.activity.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoView;

/** N3: a picture on the phone shown full screen; with nothing to show the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

    @Test
    public void showsThePictureAtThePathAndClosesWithNothingToShow() throws Exception {
        TestSupport.enableClicks();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // Files.copy refuses an existing target, so this relies on the cache directory being empty
        // at the start of the test.
        Files.copy(Paths.get("stubs/device/media/camera/frame.jpg"), picture.toPath());

        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class,
                new Intent().putExtra("intent_image_path", picture.getPath())).setup().get();
        PhotoView view = activity.findViewById(R.id.pv_picture);
        // Picasso hands the decoded picture over after a batch delay on the (fake) clock
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms and then checks for the
            // drawable, until TestSupport.waitFor is satisfied.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null;
        });
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // With no intent_image_path extra, the screen finishes itself within create/start/resume.
        assertTrue(Robolectric.buildActivity(PictureActivity.class, new Intent()).setup().get().isFinishing());
    }
}
