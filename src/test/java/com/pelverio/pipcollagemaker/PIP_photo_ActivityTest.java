/*
 * Opens PIP_photo_Activity over prepared ImageUtill state and checks its buttons. Save writes the
 * composed frame to external storage and opens the share screen. Share writes a temp file behind a
 * chooser. Add and import run the picker and load its result, and the navigation buttons open the
 * grid or the home screen. Results are checked by sampling pixel colours at computed window
 * positions.
 */
package com.pelverio.pipcollagemaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.gun0912.tedpicker.ImagePickerActivity;
import com.pelverio.pipcollagemaker.bitmapUtils.ImageUtill;
import com.pelverio.pipcollagemaker.customImageView.PanZoomViewDraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import static com.pelverio.pipcollagemaker.Screens.gone;
import static com.pelverio.pipcollagemaker.Screens.near;
import static com.pelverio.pipcollagemaker.Screens.photo;
import static com.pelverio.pipcollagemaker.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PIP_photo_ActivityTest {
    /**
     * Two colours far apart, compared with near rather than exact equality.
     */
    static final int BLUE = Color.rgb(20, 40, 230), GREEN = Color.rgb(30, 200, 60);

    /** Opens the editor on frame pos (with its file count) and waits until it is composed. */
    private PIP_photo_Activity editor(int pos, int files, File first, File second) throws Exception {
        // The editor reads these static fields when it is created, so they are set before building
        // it.
        ImageUtill.pos = pos;
        ImageUtill.frmano = files;
        ImageUtill.pipflag = false;
        ImageUtill.img1 = Uri.parse(first.getAbsolutePath());
        // A null second file leaves img2 empty, as when only one photo was chosen.
        ImageUtill.img2 = second == null ? null : Uri.parse(second.getAbsolutePath());
        final PIP_photo_Activity editor = Robolectric.buildActivity(PIP_photo_Activity.class).setup().get();
        // Composing finishes asynchronously; wait for the main picture and a settled layout.
        waitFor(() -> editor.iv_mobyImage.getDrawable() != null && !editor.flEditor.isLayoutRequested());
        return editor;
    }

    @Test
    public void saveWritesTheComposedFrameAndOpensShareScreen() throws Exception {
        // Frame 0 with its three files and both photos.
        PIP_photo_Activity editor = editor(0, 3, photo("blue.jpg", BLUE), photo("green.jpg", GREEN));
        editor.findViewById(R.id.btnSave).performClick();

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("ImagePath"));
        // Saved under a "PIP Collage Maker" folder of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PIP Collage Maker"), saved.getParentFile());
        Bitmap frame = BitmapFactory.decodeFile(saved.getPath());
        // The saved image has the editor layout's size.
        assertEquals(editor.fl_width, frame.getWidth());
        assertEquals(editor.fl_height, frame.getHeight());
        // The window side scales with the frame at 200 of 705 units: a 705-wide frame gives 200
        // px, and a 1410-wide one gives 400.
        int window = editor.fl_width * 200 / 705;
        // frame 0's windows sit at (87,377) and (353,397) of the 705x1000 frame
        int x = editor.fl_width * 87 / 705 + window / 2, y = editor.fl_height * 377 / 1000 + window / 2;
        assertTrue(near(BLUE, frame.getPixel(x, y)));
        x = editor.fl_width * 353 / 705 + window / 2;
        y = editor.fl_height * 397 / 1000 + window / 2;
        // The second window's centre shows the second photo.
        assertTrue(near(GREEN, frame.getPixel(x, y)));
        // the window is a disc: its square's corner shows the blurred first photo
        assertTrue(near(BLUE, frame.getPixel(x - window / 2 + 2, y - window / 2 + 2)));
        // the overlay's border, outside both windows, is not the photo
        assertFalse(near(BLUE, frame.getPixel(1, editor.fl_height / 2)));
        // Saving also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareWritesTempFileAndOpensChooser() throws Exception {
        // Frame 3, two files, one photo.
        final PIP_photo_Activity editor = editor(3, 2, photo("blue.jpg", BLUE), null);
        final ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(R.id.btnShare).performClick();
        // The chooser starts some time after the click, so wait for it.
        waitFor(() -> shadow.peekNextStartedActivity() != null);

        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The file name comes from the activity's constant, and the file must decode as an image.
        assertEquals(PIP_photo_Activity.TEMP_SHARE_FILE_NAME, shared.getName());
        assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
    }

    @Test
    public void addImageButtonPicksOnePhotoIntoTheSecondWindow() throws Exception {
        PIP_photo_Activity editor = editor(0, 3, photo("blue.jpg", BLUE), null);
        // On frame 0 with only one photo, the add button is offered.
        assertEquals(View.VISIBLE, editor.addimage.getVisibility());
        editor.addimage.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());

        // a photo that can't be read leaves the add button
        shadowOf(editor).receiveResult(pick, -1, new Intent().putParcelableArrayListExtra("image_uris", gone()));
        // Nothing was loaded, so the button stays for another try.
        assertEquals(View.VISIBLE, editor.addimage.getVisibility());
        editor.addimage.performClick();
        pick = shadowOf(editor).getNextStartedActivity();

        ArrayList<Uri> chosen = new ArrayList<Uri>();
        chosen.add(Uri.parse(photo("green.jpg", GREEN).getAbsolutePath()));
        shadowOf(editor).receiveResult(pick, -1, new Intent().putParcelableArrayListExtra("image_uris", chosen));
        final PanZoomViewDraw second = editor.ivMaskImage1;
        // The photo lands in ivMaskImage1, and the button hides once it has loaded.
        waitFor(() -> editor.addimage.getVisibility() == View.GONE && second.getDrawable() != null);
        assertTrue(near(GREEN, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(5, 5)));
    }

    @Test
    public void importPicksNewPhotosAndComposesAgain() throws Exception {
        final PIP_photo_Activity editor = editor(3, 2, photo("blue.jpg", BLUE), null);
        // Import replaces the first photo.
        editor.findViewById(R.id.btnImport).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // An unreadable pick comes first; the green one after it must still take effect.
        shadowOf(editor).receiveResult(pick, -1, new Intent().putParcelableArrayListExtra("image_uris", gone()));

        ArrayList<Uri> chosen = new ArrayList<Uri>();
        chosen.add(Uri.parse(photo("green.jpg", GREEN).getAbsolutePath()));
        shadowOf(editor).receiveResult(pick, -1, new Intent().putParcelableArrayListExtra("image_uris", chosen));
        // Both the masked window and the background show the new photo.
        waitFor(() -> near(GREEN, ((BitmapDrawable) editor.ivMaskImage.getDrawable()).getBitmap().getPixel(5, 5))
                && near(GREEN, ((BitmapDrawable) editor.ivBackImage.getDrawable()).getBitmap().getPixel(5, 5)));
        // img1 is updated to the imported photo.
        assertEquals(chosen.get(0), ImageUtill.img1);
    }

    @Test
    public void framesGoesBackToGridInPipModeAndBackOpensStartPip() throws Exception {
        PIP_photo_Activity editor = editor(3, 2, photo("blue.jpg", BLUE), null);
        // Frames sets pipflag so the grid skips its picker, then opens the grid.
        editor.findViewById(R.id.btnFrames).performClick();
        assertTrue(ImageUtill.pipflag);
        assertEquals(PIPGridAcivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // A fresh editor is built for the Back check.
        editor = editor(3, 2, photo("blue.jpg", BLUE), null);
        editor.findViewById(R.id.btnBack).performClick();
        // Back opens the home screen rather than returning to the grid.
        assertEquals(StartPip.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
