/*
 * Replays a script of static calls against org.cocos2dx.cpp classes inside a live activity, and
 * prints each call with its result. After a bitmapScale call it waits for one more native
 * callback. Data moves through the writable path: the game folder's files are copied in before the
 * first call, and whatever the calls leave there is copied out after the last.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.ShadowPictureUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's C++ side from a folder (-Dgame.dir): launches AppActivity, copies the folder's
 * files into the writable path, runs each line of calls.txt ("Class.method arg ...", where
 * {writable} stands for the writable path) and copies the writable path's files into out/.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void play() throws Exception {
		// Sends Android Log output to standard output so it interleaves with the printed calls.
		ShadowLog.stream = System.out;
		File dir = new File(System.getProperty("game.dir"));
		// The activity must exist before the writable path is read, because that path is the
		// current context's files directory.
		Robolectric.buildActivity(AppActivity.class).setup();
		String writable = Cocos2dxHelper.getCocos2dxWritablePath();
		copyFiles(dir, new File(writable));
		for (String line : Files.readAllLines(new File(dir, "calls.txt").toPath())) {
			String[] words = line.trim().split("\\s+");
			// A blank line trims and splits to one empty word, so it is skipped.
			if (words[0].isEmpty()) {
				continue;
			}
			String[] name = words[0].split("\\.");
			Class<?> type = Class.forName("org.cocos2dx.cpp." + name[0]);
			for (Method method : type.getMethods()) {
				// Overloads are matched only by name and argument count, and every match is
				// invoked; e.g. "PictureUtils.bitmapScaleByPathOnThread hero .png 0.5" has three
				// arguments and so reaches the three-parameter form, not the four-parameter byte[]
				// one.
				if (method.getName().equals(name[1]) && method.getParameterCount() == words.length - 1) {
					Class<?>[] types = method.getParameterTypes();
					Object[] args = new Object[types.length];
					for (int i = 0; i < args.length; i++) {
						// {writable} is replaced before conversion, so any argument can name a
						// file inside the writable directory.
						args[i] = argument(types[i], words[i + 1].replace("{writable}", writable), dir);
					}
					// The count is taken before the call so that the wait below looks for exactly
					// one more callback.
					int callbacks = ShadowPictureUtils.callbackThreads.size();
					// The null receiver means only static methods can be called this way.
					Object result = method.invoke(null, args);
					System.out.println(line + (method.getReturnType() == void.class ? "" : " -> " + result));
					// A missing callback is printed rather than failing the run, so the rest of
					// the script still plays.
					if (name[1].startsWith("bitmapScale") && !awaitCallbacks(callbacks + 1)) {
						System.out.println("no ScalePictureCallback");
					}
				}
			}
		}
		copyFiles(new File(writable), new File(dir, "out"));
	}

	/**
	 * Converts one word to the parameter type: primitives are parsed, byte[] reads a file from the
	 * game folder, and String passes through. Any other type is decoded as a Bitmap from a file in
	 * the game folder, which gives null if the file does not decode.
	 */
	private static Object argument(Class<?> type, String word, File dir) throws Exception {
		if (type == int.class) {
			return Integer.parseInt(word);
		} else if (type == float.class) {
			return Float.parseFloat(word);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(word);
		} else if (type == byte[].class) {
			return Files.readAllBytes(new File(dir, word).toPath());
		} else if (type == String.class) {
			return word;
		}
		return BitmapFactory.decodeFile(new File(dir, word).getPath());
	}

	/**
	 * Copies only top-level regular files and replaces same-named targets; subfolders are skipped,
	 * and the target folder is created if needed.
	 */
	private static void copyFiles(File from, File to) throws Exception {
		to.mkdirs();
		for (File file : from.listFiles()) {
			if (file.isFile()) {
				Files.copy(file.toPath(), new File(to, file.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Waits up to five seconds, running the main looper, until the native side has count callbacks. */
	static boolean awaitCallbacks(int count) throws InterruptedException {
		// 500 rounds of 10 ms give the five seconds; idling the main looper runs callbacks posted
		// to the main thread so they can be counted.
		for (int i = 0; i < 500 && ShadowPictureUtils.callbackThreads.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowPictureUtils.callbackThreads.size() >= count;
	}
}
