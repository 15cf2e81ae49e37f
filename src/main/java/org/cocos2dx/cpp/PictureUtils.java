/*
 * Scales an image by one factor, writes it as PNG or JPEG, then signals completion through the
 * native ScalePictureCallback. The byte-array and path-based variants do the work on a new worker
 * thread that has its own Looper. They post the callback to the main thread through a Handler
 * built on the activity's main Looper. bitmapScaleByPath does the same work on the caller's thread
 * and calls back directly. The path-based variants read "<writable path>/<path>_bigImg<ext>" and
 * write "<writable path>/<path><ext>", replacing any existing file.
 */
package org.cocos2dx.cpp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PictureUtils {
	public PictureUtils() {
	}

	/**
	 * Declared native; the scaling methods call it when they finish, including after a decode
	 * failure or after a write error was caught.
	 */
	public static native void ScalePictureCallback();
	
	/**
	 * The format depends on whether ".png" occurs anywhere in path, so "a.png.tmp" is saved as PNG
	 * and anything else, such as "a.jpg", as JPEG at quality 90. An existing file is deleted
	 * first, and an IOException, including failure to open the file, is only printed.
	 */
	public static void saveBitmap(Bitmap bitmap,String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(path.indexOf(".png") != -1 ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 图片压缩，减小图片文件大小
	public static void bitmapScaleByPathOnThread(final byte[] imageDatas,final String saveToPath, final  String fileExtension, final float scale) {
		// The Handler is built here on the calling thread from the activity's main Looper, so the
		// callback the worker posts later runs on the main thread.
		final Handler myHandler = new Handler(Cocos2dxHelper.getActivity()
				.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread gets its own Looper. Each path below quits it before
				// Looper.loop(), so loop() returns and the thread ends.
				Looper.prepare();
				// The whole array is decoded; bytes that are not a supported image give null and
				// take the early-callback branch below.
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageDatas,0,imageDatas.length);

				if (bitmap == null) {
					log("run", "无法创建Bitmap, 文件目录: " + saveToPath);
					// On a decode failure the native callback runs directly on this worker thread.
					// After decoding, it is posted to the main thread.
					ScalePictureCallback();
					Looper.myLooper().quit();
					Looper.loop();
					return;
				}
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// 取得想要缩放的matrix参数
				Matrix matrix = new Matrix();
				// Both axes get the same factor, so the aspect ratio is kept: scale 0.5 on an
				// 800x600 bitmap gives a 400x300 result.
				matrix.postScale(scale, scale);
				// 得到新的图片
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
						height, matrix, true);
				// 要保存到的路径
				File file = new File(saveToPath);

				// 判断要保存的文件是否存在，存在删除同路径下的文件
				if (file.exists()) {
					file.delete();
				}
				try {

					FileOutputStream fos = new FileOutputStream(file);

					// Here fileExtension must end with ".png", while the path-based variants
					// accept ".png" anywhere in it; any other value, such as ".jpg", is written as
					// JPEG.
					if (fileExtension.endsWith(".png")) { // PNG格式
						if (newBitmap.compress(Bitmap.CompressFormat.PNG, 90,
								fos)) {
							fos.flush();
							fos.close();
						}
					} else { // jpg jpeg 按照JPEG 格式存储文件
						if (newBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
								fos)) {
							fos.flush();
							fos.close();
						}
					}
					fos.close();
					bitmap.recycle();
					newBitmap.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					// The callback is posted from finally, so the main thread is notified even
					// when opening or writing the file threw.
					ScalePictureCallbackJava(myHandler);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		}).start();

	}
	
	public static void bitmapScaleByPathOnThread(final String path, final String fileExtension,
			final float scale) {
		final Handler myHandler = new Handler(Cocos2dxHelper.getActivity()
				.getMainLooper());
		log("bitmapScaleByPathOnThread: ", path + fileExtension);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				FileInputStream fis_bigImg = null;
				// 先读取图片
				try {
					// With path "avatar" and fileExtension ".jpg", this reads "<writable
					// path>/avatar_bigImg.jpg", and the result later goes to "<writable
					// path>/avatar.jpg". If the open fails, the exception is only printed and the
					// stream stays null.
					fis_bigImg = new FileInputStream(
							Cocos2dxHelper.getCocos2dxWritablePath() + "/"
									+ path + "_bigImg" + fileExtension);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				Bitmap bitmap = BitmapFactory.decodeStream(fis_bigImg);
				if (fis_bigImg != null) {
					try {
						fis_bigImg.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (bitmap == null) {
					log("bitmap: ", "null picture :" + path);
					ScalePictureCallback();
					Looper.myLooper().quit();
					Looper.loop();
					return;
				}
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// 取得想要缩放的matrix参数
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				// 得到新的图片
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
						height, matrix, true);
				log("saveBitmap: ", Cocos2dxHelper.getCocos2dxWritablePath()
						+ "/" + path);
				// 要保存到的路径
				File file = new File(Cocos2dxHelper.getCocos2dxWritablePath()
						+ "/" + path + fileExtension);
				// 判断要保存的文件是否存在，存在删除同路径下的文件
				if (file.exists()) {
					file.delete();
				}
				try {

					FileOutputStream fos = new FileOutputStream(file);

					if (fileExtension.indexOf(".png") != -1) { // PNG格式
						if (newBitmap.compress(Bitmap.CompressFormat.PNG, 90,
								fos)) {
							fos.flush();
							fos.close();
						}
					} else { // jpg jpeg
						if (newBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
								fos)) {
							fos.flush();
							fos.close();
						}
					}
					fos.close();
					bitmap.recycle();
					newBitmap.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					ScalePictureCallbackJava(myHandler);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		}).start();
	}
	
	/**
	 * The native callback is wrapped in a Runnable on myHandler, so it runs on the thread that
	 * owns that Handler's Looper. For the Handlers made in the worker variants, that is the main
	 * thread rather than the caller.
	 */
	public static void ScalePictureCallbackJava(final Handler myHandler)
	{
		myHandler.post(new Runnable(){
	        @Override
	        public void run()
	        {
	            // 在主线程通知原生层
	        	ScalePictureCallback();
	        }
	    });
	}

	/**
	 * Blocking form of the path-based scaler. It reads, scales and writes on the calling thread,
	 * and calls ScalePictureCallback directly both when decoding gives no bitmap and from the
	 * finally block after the write.
	 */
	public static void bitmapScaleByPath(final String path,
			final String fileExtension,final float scale) {
		log("bitmapScaleByPath: ", path + fileExtension);
		FileInputStream fis_bigImg = null;
		// 先读取图片
		try {
			fis_bigImg = new FileInputStream(
					Cocos2dxHelper.getCocos2dxWritablePath() + "/" + path
							+ "_bigImg" + fileExtension);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(fis_bigImg);
		if (fis_bigImg != null) {
			try {
				fis_bigImg.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (bitmap == null) {
			ScalePictureCallback();
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// 得到新的图片
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		log("saveBitmap: ", Cocos2dxHelper.getCocos2dxWritablePath() + "/"
				+ path);
		// 要保存到的路径
		File file = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/"
				+ path + fileExtension);
		// 判断要保存的文件是否存在，存在删除同路径下的文件
		if (file.exists()) {
			file.delete();
		}
		try {

			FileOutputStream fos = new FileOutputStream(file);

			if (fileExtension.indexOf(".png") != -1) { // PNG格式
				if (newBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
					fos.flush();
					fos.close();
				}
			} else { // jpg jpeg
				if (newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
					fos.flush();
					fos.close();
				}
			}
			fos.close();
			bitmap.recycle();
			newBitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ScalePictureCallback();
		}
	}

	private static void log(String action, String msg) {
		StringBuilder sb = new StringBuilder();
		sb.append(PictureUtils.class.getSimpleName()).append(" ").append(action)
				.append(" ").append(msg);
	}
}
