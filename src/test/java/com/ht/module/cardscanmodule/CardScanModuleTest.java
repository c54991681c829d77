/*
 * Tests card scanning against a local HTTP server on the port of the card_scan_url resource. A
 * photo from the camera step is uploaded while a dialog shows. The server's text is returned in
 * the success callback and the dialog closes. The latch lets a test hold the reply, and status
 * sets the HTTP code. Other tests check that no camera starts when the photo cannot be stored, and
 * that a cancel or a failing reply sends no callback.
 */
package com.ht.module.cardscanmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.ht.bytcrm.R;
import com.sun.net.httpserver.HttpServer;

import host.HostCase;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CardScanModuleTest extends HostCase {
    private static final String SCAN = "call com.ht.module.cardscanmodule.CardScanModule startCardScan {\"type\":2}";
    private HttpServer server;
    /**
     * Holds each reply until the test counts down, or for at most 5 seconds, so the dialog can be
     * seen while a request is pending.
     */
    private final CountDownLatch answer = new CountDownLatch(1);
    /**
     * HTTP status of every reply; set to 500 to make the service fail.
     */
    private int status = 200;
    private File card;

    @Before
    public void startService() throws Exception {
        // Reuses the port of the module's configured URL, so its requests reach this server on
        // 127.0.0.1.
        int port = Uri.parse(host.activity.getString(R.string.card_scan_url)).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
                // The reply echoes the body size and the query string, so a test can check that a
                // photo was sent with type=2.
                byte[] text = ("card " + exchange.getRequestBody().readAllBytes().length + " bytes "
                        + exchange.getRequestURI().getQuery()).getBytes();
                exchange.sendResponseHeaders(status, text.length);
                exchange.getResponseBody().write(text);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        // A 60 by 40 PNG that serves as the captured photo.
        card = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(card)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    @Test
    public void photoIsRecognisedAndReturnedWhileTheDialogShows() {
        run(SCAN, "camera " + card);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is still open because the server is blocked on the latch.
        assertTrue(dialog.isShowing());
        answer.countDown();
        String out = run("wait 1500");
        // The byte count must start with a digit from 1 to 9, so an empty upload does not match.
        assertTrue(out, out.matches("(?s).*callback startCardScan success \\{\"data\":\"card [1-9]\\d* bytes type=2\",\"success\":\"1\"}.*"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noStorageForThePhotoStartsNoCamera() throws Exception {
        // A plain file now sits at the bytcrm path in external storage, where the photo would go;
        // no camera request follows.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "bytcrm").createNewFile());
        run(SCAN);
        assertNull(host.webView.requester);
    }

    @Test
    public void cancelledCameraOrFailingServiceSendsNothing() {
        status = 500;
        // Opens the latch at once, so the failing reply is not delayed.
        answer.countDown();
        String out = run(SCAN, "camera cancel", "wait 300");
        // A cancelled camera never shows the dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        out += run(SCAN, "camera " + card, "wait 1500");
        // After the status 500 reply the dialog is closed and, as checked next, no callback was
        // sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(out, out.contains("callback"));
    }
}
