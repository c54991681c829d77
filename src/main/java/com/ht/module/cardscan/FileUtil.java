package com.ht.module.cardscan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.evdavex.log.Logger;
import com.ht.bytcrm.R;
import com.ht.module.cardscanmodule.CardScanModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the card photos, and sends a photo to the card recognition service whose URL is the
 * card_scan_url setting.
 */
public class FileUtil {

	/** Makes and returns the folder for the photos, under external storage. */
	public static String initPath() {
		// Whether mkdirs succeeds is not checked, so the path comes back either way.
		File dir = new File(Environment.getExternalStorageDirectory(), "bytcrm/cardscan");
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * Saves the photo compressed, posts it off the main thread with its type, and on the main
	 * thread hands the recognised text to the module and closes its dialog. On a failure the
	 * dialog closes and nothing is sent.
	 */
	public static void saveBitmap(final CardScanModule module, final String fileName, final int type) {
		// Read on the caller's thread; type goes in the query string, e.g. type 2 gives
		// card_scan_url?type=2.
		final String url = module.getContext().getString(R.string.card_scan_url) + "?type=" + type;
		// Bound to the main looper, so sendResult and the dialog run on the UI thread whatever
		// thread called this.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(fileName);
					// decodeFile gives null for a missing or unreadable image; this sends that
					// case down the failure path.
					if (bitmap == null) {
						throw new IOException("no image in " + fileName);
					}
					ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
					// The file is overwritten with the quality-80 JPEG before the upload, so it
					// changes even if the post fails.
					try (OutputStream out = new FileOutputStream(fileName)) {
						jpeg.writeTo(out);
					}
					text = post(url, jpeg.toByteArray());
				} catch (Exception e) {
					Logger.logThrowable("card scan failed", e);
				}
				// After any failure result is null, and sendResult is still called with it.
				final String result = text;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						module.sendResult(result);
						module.progDlgDismiss();
					}
				});
			}
		}).start();
	}

	private static String post(String url, byte[] image) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "image/jpeg");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(image);
		}
		// getInputStream throws for a status of 400 or above, so such a reply ends in the catch
		// above.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				text.write(buffer, 0, n);
			}
			// The reply is read as UTF-8 whatever charset the server declares.
			return new String(text.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// Runs whether the read succeeds or fails.
			connection.disconnect();
		}
	}
}
