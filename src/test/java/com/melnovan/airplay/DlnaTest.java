/*
 * Drives DlnaActivity against a local MediaRendererStandIn that offers two renderers. The tests
 * check that scanning lists both and a tap selects one. They check that casting needs both a
 * device and media and delivers the exact bytes and MIME type, and that no renderer gives the
 * empty state. Scanning and casting run on worker threads, so the helpers poll with real sleeps
 * and idle(0) to let posted results reach the UI.
 */
package com.melnovan.airplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melnovan.airplay.activities.DlnaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import listeners.DlnaCallback;
import managers.DlnaManager;
import renderer.MediaRendererStandIn;

public class DlnaTest extends AppTest {

    private MediaRendererStandIn tvs;

    @Before
    public void startRenderers() throws Exception {
        // The scan's M-SEARCH now goes to the port tvs.ssdp is bound to, replacing the unanswered
        // port AppTest set.
        tvs = new MediaRendererStandIn(0, "Living Room", "Bedroom");
        DlnaManager.instance.ssdpPort = tvs.ssdp.getLocalPort();
    }

    @After
    public void stopRenderers() {
        tvs.close();
    }

    private static DlnaActivity scanned(String brand) throws Exception {
        DlnaActivity dlna = start(DlnaActivity.class, new Intent().putExtra(DlnaActivity.EXTRA_BRAND_NAME, brand));
        // Waits up to 200 times 50 ms, 10 s of real time, for the scan thread; idle(0) lets the UI
        // updates it posts run.
        for (int i = 0; i < 200 && dlna.scanningLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(View.GONE, dlna.scanningLayout.getVisibility());
        assertTrue(dlna.scanDevicesButton.isEnabled());
        return dlna;
    }

    private static void pick(DlnaActivity dlna, View button, Uri media) {
        button.performClick();
        // Answers the picker the button launched with RESULT_OK and the given media URI, as a real
        // picker would.
        Intent request = shadowOf(dlna).getNextStartedActivityForResult().intent;
        shadowOf(dlna).receiveResult(request, Activity.RESULT_OK, new Intent().setData(media));
    }

    @Test
    public void scanListsBothRenderersAndATapSelectsOne() throws Exception {
        DlnaActivity dlna = scanned("Samsung");
        assertEquals("Samsung TV", dlna.brandNameText.getText().toString());
        assertEquals(View.VISIBLE, dlna.devicesRecycler.getVisibility());
        assertEquals(2, dlna.deviceAdapter.getItemCount());
        // Position 1 is the second renderer in the list.
        dlna.devicesRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertSame(dlna.deviceAdapter.devices.get(1), dlna.selectedDevice);
        idle(0);
        // The selection mark on the tapped row shows only after the main looper runs.
        assertEquals(View.VISIBLE, dlna.devicesRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSelected).getVisibility());
    }

    @Test
    public void castNeedsDeviceAndMediaAndSendsTheSameBytes() throws Exception {
        // A real PNG from the app's resources, so the byte-for-byte and MIME checks have real
        // content to compare.
        byte[] bytes = Files.readAllBytes(new File("src/main/res/drawable/ic_tv.png").toPath());
        Uri photo = Uri.parse("content://media.test/photo.png");
        DlnaActivity dlna = scanned("LG");
        // Registered before picking, so the media server's openInputStream reads exactly these
        // bytes.
        shadowOf(dlna.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(bytes));
        pick(dlna, dlna.pickPhotoButton, photo);
        // Media without a selected device keeps cast disabled.
        assertFalse(dlna.castButton.isEnabled());
        dlna.devicesRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(dlna.castButton.isEnabled());
        dlna.clearMediaButton.performClick();
        assertFalse(dlna.castButton.isEnabled());
        // A DlnaCallback of kind 1 given a null result, as a cancelled pick would give, leaves
        // cast disabled.
        new DlnaCallback(dlna, 1).onActivityResult(null);
        assertFalse(dlna.castButton.isEnabled());
        // The same photo URI picked through the video button: the label follows the button, not
        // the content.
        pick(dlna, dlna.pickVideoButton, photo);
        assertEquals(dlna.getString(R.string.dlna_video_selected), dlna.selectedMediaNameText.getText().toString());
        assertTrue(dlna.castButton.isEnabled());

        String name = dlna.selectedDevice.name;
        dlna.castButton.performClick();
        // Polls for up to 10 s until a toast appears from the cast on its worker thread.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(dlna.getString(R.string.dlna_casting_to, name), ShadowToast.getTextOfLatestToast());
        // Keyed by device name; each entry records what that renderer fetched from the phone's
        // media server.
        assertArrayEquals(bytes, tvs.received.get(name));
        assertEquals("image/png", tvs.receivedTypes.get(name));
    }

    @Test
    public void scanWithNoRendererEndsInTheEmptyState() throws Exception {
        // Closed before the scan, so nothing answers and the scan runs out its window with no
        // devices.
        tvs.close();
        DlnaActivity dlna = scanned(null);
        // A null brand falls back to the generic smart-TV label.
        assertEquals(dlna.getString(R.string.dlna_smart_tv), dlna.brandNameText.getText().toString());
        assertEquals(View.VISIBLE, dlna.emptyStateLayout.getVisibility());
        assertEquals(View.GONE, dlna.devicesRecycler.getVisibility());
    }
}
