/*
 * Drives the grid, the photo picker and GetFreams under Robolectric. Each test builds a
 * RecordingGrid and waits for its frame-list request to report. It then taps frames, picks photos
 * by list position and feeds the picker's result back. Finally it checks which screen opens and
 * what lands in the shared ImageUtill fields. Before each test the frames URL points at a free
 * local port, so GetFreams fails unless a test starts a server there.
 */
package com.pelverio.pipcollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.gun0912.tedpicker.ImagePickerActivity;
import com.pelverio.pipcollagemaker.bitmapUtils.ImageUtill;
import com.pelverio.pipcollagemaker.model.FrameModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelverio.pipcollagemaker.Screens.gone;
import static com.pelverio.pipcollagemaker.Screens.near;
import static com.pelverio.pipcollagemaker.Screens.photo;
import static com.pelverio.pipcollagemaker.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PIPGridAcivityTest {

    /** The grid as the app runs it, recording what GetFreams hands it. */
    public static class RecordingGrid extends PIPGridAcivity {
        /**
         * A Boolean object, so null means isOnline has not been called yet; grid() waits on that.
         */
        Boolean online;
        String[] names;

        @Override
        public void isOnline(boolean isAvailable) {
            online = isAvailable;
        }

        @Override
        public void onFrameLoaded(String[] frameNames) {
            names = frameNames;
            // Passing the names on keeps the real grid's handling of them.
            super.onFrameLoaded(frameNames);
        }
    }

    /**
     * Only the server test starts one; stopServer skips null.
     */
    private com.sun.net.httpserver.HttpServer server;

    @Before
    public void pointFramesUrlAtThisMachine() throws Exception {
        // Nothing listens on a just-freed port, so GetFreams fails quickly instead of reaching the
        // built-in address.
        setFramesUrl("http://127.0.0.1:" + freePort() + "/a_pip/pipandroid/");
        // pipflag is static; tests that expect the picker need it false.
        ImageUtill.pipflag = false;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static int freePort() throws Exception {
        // Port 0 makes the system choose a free port; the socket closes at once, leaving the port
        // unused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void setFramesUrl(String url) {
        // commit writes synchronously, so the activity built next reads the new address.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("frames_url", url).commit();
    }

    private static RecordingGrid grid() throws Exception {
        // setup runs the lifecycle through resume; GetFreams reports later, from its own task.
        final RecordingGrid grid = Robolectric.buildActivity(RecordingGrid.class).setup().get();
        // Waits until isOnline has been called, whatever the outcome.
        waitFor(() -> grid.online != null);
        return grid;
    }

    @Test
    public void startButtonOpensTheGrid() {
        StartPip home = Robolectric.buildActivity(StartPip.class).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        assertEquals(PIPGridAcivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridListsAssetFramesThenDownloadedOnesAndCloses() throws Exception {
        // A folder under files/pipandroid is listed as one downloaded frame after the asset
        // frames.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "pipandroid/myframe").mkdirs();
        final RecordingGrid grid = grid();
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < grid.pipgridview.getAdapter().getCount(); i++) {
            paths.add(((FrameModel) grid.pipgridview.getAdapter().getItem(i)).FramePath);
        }
        // 40 asset thumbnails, 0 through 39, plus the one folder: 41.
        assertEquals(41, paths.size());
        assertEquals("assets://pip_thumbs/0.png", paths.get(0));
        assertEquals("assets://pip_thumbs/39.png", paths.get(39));
        assertTrue(paths.get(40).startsWith("file://") && paths.get(40).endsWith("/pipandroid/myframe/thumb.png"));
        // Thumbnails load asynchronously, so wait for one to arrive.
        waitFor(() -> ((ImageView) grid.pipgridview.getChildAt(1)).getDrawable() != null);

        grid.findViewById(R.id.btnClose).performClick();
        assertTrue(grid.isFinishing());
    }

    /** Taps a frame, then chooses the given photos in the picker it opens and presses Done. */
    private static ImagePickerActivity pick(PIPGridAcivity grid, int frame, int... photos) {
        // The tap goes through the adapter's click listener; the grid's next started activity must
        // be the picker.
        grid.pipgridview.getChildAt(frame).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), intent.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        // The picker screen's first child is the photo list, and its second is the Done button.
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) screen.getChildAt(0);
        for (int photo : photos) {
            // Position and id are both the photo's index in the list.
            list.performItemClick(list.getChildAt(photo), photo, photo);
        }
        screen.getChildAt(1).performClick();
        return picker;
    }

    @Test
    public void pickerAsksForOnePhotoOnOneWindowFramesAndTwoOnTheOthers() throws Exception {
        // Index 0 in the picker is blue and index 1 is green, as the later assertions expect.
        File blue = photo("a_blue.jpg", Color.BLUE);
        photo("b_green.jpg", Color.GREEN);
        RecordingGrid grid = grid();

        // Frame 3 takes one photo: two picks are refused with a toast, and the picker stays open.
        ImagePickerActivity picker = pick(grid, 3, 0, 1);
        assertFalse(picker.isFinishing());
        assertEquals("Choose 1 photo", ShadowToast.getTextOfLatestToast());
        picker = pick(grid, 3, 0);
        // One pick on frame 3 is accepted; image_uris holds the plain file path as a Uri.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Uri> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("image_uris");
        assertEquals(Arrays.asList(Uri.parse(blue.getAbsolutePath())), chosen);

        // Frame 0 takes two photos, so one pick is refused.
        picker = pick(grid, 0, 1);
        assertFalse(picker.isFinishing());
        assertEquals("Choose 2 photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerAnswerOpensTheEditorWithThePhotos() throws Exception {
        File blue = photo("a_blue.jpg", Color.BLUE);
        File green = photo("b_green.jpg", Color.GREEN);
        RecordingGrid grid = grid();
        ImagePickerActivity picker = pick(grid, 0, 1, 0);
        ArrayList<Uri> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("image_uris");
        // The list keeps tap order, green then blue, not list order.
        assertEquals(Arrays.asList(Uri.parse(green.getAbsolutePath()), Uri.parse(blue.getAbsolutePath())), chosen);

        // Delivers the picker's answer to the grid as an activity result.
        shadowOf(grid).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(PIP_photo_Activity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        // pos is the tapped frame, and frmano is frame 0's file count, 3.
        assertEquals(0, ImageUtill.pos);
        assertEquals(3, ImageUtill.frmano);
        assertEquals(green.getAbsolutePath(), ImageUtill.img1.toString());
        // b1 is decoded from the first chosen photo, b2 from the second.
        assertTrue(near(Color.GREEN, ImageUtill.b1.getPixel(10, 10)));
        assertTrue(near(Color.BLUE, ImageUtill.b2.getPixel(10, 10)));
        // The grid closes once the editor is opened.
        assertTrue(grid.isFinishing());

        // photos that can't be read still open the editor
        shadowOf(grid).receiveResult(picker.getIntent(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", gone()));
        assertEquals(PIP_photo_Activity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pipModeOpensTheEditorAtOnce() throws Exception {
        // With pipflag set, the tap is expected to clear this stored second photo.
        ImageUtill.img2 = Uri.parse(photo("b_green.jpg", Color.GREEN).getAbsolutePath());
        ImageUtill.pipflag = true;
        RecordingGrid grid = grid();
        // No picker opens: the tap goes straight to the editor with pos 3 and resets pipflag.
        grid.pipgridview.getChildAt(3).performClick();
        assertEquals(PIP_photo_Activity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, ImageUtill.pos);
        assertNull(ImageUtill.img2);
        assertFalse(ImageUtill.pipflag);
    }

    @Test
    public void getFreamsHandsTheGridTheFrameServersNames() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
        // The server is started over a folder holding two subfolders.
        new File(folder, "summer").mkdirs();
        new File(folder, "autumn").mkdirs();
        int port = freePort();
        server = example.frames.FrameServer.start(folder, port);
        setFramesUrl("http://127.0.0.1:" + port + "/a_pip/pipandroid/");

        RecordingGrid grid = grid();
        assertTrue(grid.online);
        // Summer was created first yet autumn is expected first; GetFreams keeps line order, so
        // this order comes from the server's listing.
        assertArrayEquals(new String[] {"autumn", "summer"}, grid.names);
    }

    @Test
    public void getFreamsReportsOfflineWhenTheServerCannotBeReached() throws Exception {
        // No server on the port: the connection fails, isOnline gets false, and onFrameLoaded is
        // never called.
        RecordingGrid grid = grid();
        assertFalse(grid.online);
        assertNull(grid.names);
    }
}
