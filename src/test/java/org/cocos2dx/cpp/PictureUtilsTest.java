/*
 * Tests PictureUtils' scaling and saving in the activity's writable path, with ShadowPictureUtils
 * recording the thread of each native ScalePictureCallback. The bytes form and the by-name
 * OnThread form call back on the main looper, while the by-name form without OnThread calls back
 * on the caller's thread. By-name calls read name_bigImg plus the extension and write name plus
 * the extension. Every call, failed or not, gives exactly one callback.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.ShadowPictureUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureUtilsTest {
	private File writable;
	private Thread main;

	@Before
	public void start() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// The thread list is static, so it is cleared to let each test's counts start at zero.
		ShadowPictureUtils.callbackThreads.clear();
		writable = new File(Cocos2dxHelper.getCocos2dxWritablePath());
		main = Looper.getMainLooper().getThread();
	}

	private static Bitmap bitmap() {
		// An 8x6 picture halved gives 4x3, the three-quarters height that assertPicture expects.
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		return bitmap;
	}

	private static byte[] picture(Bitmap.CompressFormat format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap().compress(format, 90, out);
		return out.toByteArray();
	}

	private void bigImage(String name, Bitmap.CompressFormat format) throws Exception {
		// Puts the input where the by-name forms look for it, e.g. hero_bigImg.jpg for name "hero"
		// and extension ".jpg".
		Files.write(new File(writable, name).toPath(), picture(format));
	}

	/** Asserts a picture of the given width, three quarters as high, PNG or else JPEG. */
	private static void assertPicture(File file, boolean png, int width) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		// 0x89 is the first byte of the PNG signature and 0xFF the first byte of a JPEG start
		// marker.
		assertEquals(png ? (byte) 0x89 : (byte) 0xFF, bytes[0]);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(width, bitmap.getWidth());
		// Integer division: width 4 expects height 3 and width 8 expects 6.
		assertEquals(width * 3 / 4, bitmap.getHeight());
	}

	private static void assertCallbacksOn(Thread... threads) throws Exception {
		// Waits for as many callbacks as threads are given, then requires the recorded threads to
		// match them in order.
		assertTrue(HostExample.awaitCallbacks(threads.length));
		assertEquals(Arrays.asList(threads), ShadowPictureUtils.callbackThreads);
	}

	@Test
	public void scalingBytesWritesTheScaledPictureAndCallsBackOnTheMainThread() throws Exception {
		File out = new File(writable, "small.png");
		PictureUtils.bitmapScaleByPathOnThread(picture(Bitmap.CompressFormat.PNG), out.getPath(), ".png", 0.5f);
		assertCallbacksOn(main);
		assertPicture(out, true, 4);
	}

	@Test
	public void scalingByNameOnThreadWritesThePictureAndCallsBackOnTheMainThread() throws Exception {
		bigImage("hero_bigImg.jpg", Bitmap.CompressFormat.JPEG);
		PictureUtils.bitmapScaleByPathOnThread("hero", ".jpg", 0.5f);
		assertCallbacksOn(main);
		assertPicture(new File(writable, "hero.jpg"), false, 4);
	}

	@Test
	public void scalingByNameAtOnceWritesThePictureAndCallsBackOnTheCallersThread() throws Exception {
		bigImage("hero_bigImg.png", Bitmap.CompressFormat.PNG);
		// Calling from a separate thread shows that this form calls back on whichever thread calls
		// it, not on the main thread.
		Thread caller = new Thread(() -> PictureUtils.bitmapScaleByPath("hero", ".png", 0.5f));
		caller.start();
		caller.join();
		assertCallbacksOn(caller);
		assertPicture(new File(writable, "hero.png"), true, 4);
	}

	@Test
	public void eachFormPicksTheFormatByItsExtension() throws Exception {
		File bytesOut = new File(writable, "small.PNG");
		bigImage("a_bigImg.png", Bitmap.CompressFormat.PNG);
		bigImage("b_bigImg.jpeg", Bitmap.CompressFormat.JPEG);
		// Upper-case ".PNG" is asserted below to come out as JPEG, while ".png" and ".jpeg" give
		// PNG and JPEG.
		PictureUtils.bitmapScaleByPathOnThread(picture(Bitmap.CompressFormat.PNG), bytesOut.getPath(), ".PNG", 0.5f);
		PictureUtils.bitmapScaleByPathOnThread("a", ".png", 0.5f);
		PictureUtils.bitmapScaleByPath("b", ".jpeg", 0.5f);
		assertTrue(HostExample.awaitCallbacks(3));
		assertPicture(bytesOut, false, 4);
		assertPicture(new File(writable, "a.png"), true, 4);
		assertPicture(new File(writable, "b.jpeg"), false, 4);
	}

	@Test
	public void inputThatDoesNotDecodeStillCallsBackAndWritesNothing() throws Exception {
		File out = new File(writable, "noise.png");
		PictureUtils.bitmapScaleByPathOnThread("no picture".getBytes(), out.getPath(), ".png", 0.5f);
		PictureUtils.bitmapScaleByPathOnThread("missing", ".png", 0.5f);
		assertTrue(HostExample.awaitCallbacks(2));
		// The count is checked right after this call returns, so this form's callback must already
		// have happened.
		PictureUtils.bitmapScaleByPath("missing", ".png", 0.5f);
		assertEquals(3, ShadowPictureUtils.callbackThreads.size());
		// A failed decode calls back off the main thread, unlike a successful OnThread call.
		assertNotSame(main, ShadowPictureUtils.callbackThreads.get(0));
		assertNotSame(main, ShadowPictureUtils.callbackThreads.get(1));
		assertFalse(out.exists());
		assertFalse(new File(writable, "missing.png").exists());
	}

	@Test
	public void scalingOnThreadEndsEachWorkerThread() throws Exception {
		bigImage("hero_bigImg.png", Bitmap.CompressFormat.PNG);
		PictureUtils.bitmapScaleByPathOnThread(picture(Bitmap.CompressFormat.PNG), new File(writable, "small.png").getPath(), ".png", 0.5f);
		PictureUtils.bitmapScaleByPathOnThread("no picture".getBytes(), new File(writable, "noise.png").getPath(), ".png", 0.5f);
		PictureUtils.bitmapScaleByPathOnThread("hero", ".png", 0.5f);
		PictureUtils.bitmapScaleByPathOnThread("missing", ".png", 0.5f);
		assertTrue(HostExample.awaitCallbacks(4));
		// Callbacks can arrive before the worker threads end, so this polls for up to five seconds
		// until none is left.
		for (int i = 0; i < 500 && workerRunning(); i++) {
			Thread.sleep(10);
		}
		assertFalse(workerRunning());
	}

	/**
	 * A worker counts as running while any thread's stack has a frame in a nested or anonymous
	 * class of PictureUtils, whose names contain "$".
	 */
	private static boolean workerRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(PictureUtils.class.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void savingABitmapReplacesTheFileInTheFormatItsPathNames() throws Exception {
		File png = new File(writable, "saved.png");
		File jpg = new File(writable, "saved.jpg");
		// Existing non-picture content must be replaced rather than kept or appended to.
		Files.write(png.toPath(), "old".getBytes());
		PictureUtils.saveBitmap(bitmap(), png.getPath());
		PictureUtils.saveBitmap(bitmap(), jpg.getPath());
		// saveBitmap writes at full size, so the width stays 8.
		assertPicture(png, true, 8);
		assertPicture(jpg, false, 8);
	}
}
