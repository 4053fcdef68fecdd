/*
 * Checks that DownloadThread copies a track's music_url into the cache under
 * livestream/<guid>.mp3, reports that path and a valid file descriptor, marks itself done and
 * calls back. It does so for a 200000-byte stream and for one a byte shorter than
 * DownloadThread.BUFFER_BEFORE_PLAY.
 */
package com.zalralor.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.zalralor.helpers.App;
import com.zalralor.models.DataRow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
	private boolean download(String guid, int size) throws Exception {
		File source = File.createTempFile("track", ".mp3");
		FileOutputStream out = new FileOutputStream(source);
		out.write(new byte[size]);
		out.close();
		// The music_url is a file: URI of the temp file, so the copy needs no server.
		DataRow item = new DataRow(new JSONObject().put("guid", guid).put("music_url", source.toURI().toString()));
		AtomicBoolean called = new AtomicBoolean();
		DownloadThread thread = new DownloadThread(App.get(), new Handler(Looper.getMainLooper()), item, () -> called.set(true));
		thread.start();
		thread.join();
		// The thread was handed a main-looper Handler; running that looper lets work the thread
		// posted there run before called is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		File cached = new File(App.get().getCacheDir(), "livestream/" + guid + ".mp3");
		assertEquals(cached.getAbsolutePath(), thread.getPath());
		assertEquals(size, cached.length());
		assertTrue(thread.isDone());
		assertTrue(thread.getFd().valid());
		return called.get();
	}

	@Test
	public void cachesTheStreamAndCallsBackOnceBuffered() throws Exception {
		assertTrue(download("long", 200000));
	}

	@Test
	public void shortStreamCallsBackOnceWhollyCached() throws Exception {
		assertTrue(download("short", DownloadThread.BUFFER_BEFORE_PLAY - 1));
	}
}
