/*
 * Loads, downsamples, rotates and saves bitmaps by file path. loadSampledBitmap reads only the
 * image size first, picks a sample factor, then decodes through loadBitmap, which turns decode
 * failures and out-of-memory errors into plain Exceptions. rotateBitmap applies the EXIF
 * orientation, and saveBitmap writes a JPEG and reports errors instead of throwing them.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import app.error2.ErrorReporter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

	public static Bitmap loadBitmap(String path, BitmapFactory.Options options)
			throws Exception {
		// The stream is closed in finally, so it is released whether decoding succeeds or throws;
		// a failure in close itself propagates as IOException.
		InputStream bis = null;
		try {
			bis = new FileInputStream(path);

			return BitmapFactory.decodeStream(bis, null, options);
		} catch (OutOfMemoryError e) {
			throw new Exception("OutOfMemoryError: " + e.getMessage());
		} catch (Exception ex) {
			throw new Exception("Unable to decode stream: " + ex.getMessage());
		} finally {
			if (bis != null) {
				bis.close();
			}
		}
	}

	public static Bitmap loadSampledBitmap(String path, int reqWidth,
			int reqHeight) throws Exception {
		Bitmap bitmap;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// First decode with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Calculate inSampleSize
		// Decode bitmap with inSampleSize set
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		// RGB_565 uses two bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		int inSampleSize = 1;
		// The factor is first fitted to height, then raised only if the width still exceeds the
		// target. Example: 4000x3000 for 800x600 gives round(3000/600) = 5, and 4000/5 = 800 is
		// not above 800, so 5 stays.
		if (imageHeight > reqHeight) {
			inSampleSize = Math.round((float) imageHeight / (float) reqHeight);
		}
		if (imageWidth / inSampleSize > reqWidth) {
			inSampleSize = Math.round((float) imageWidth / (float) reqWidth);
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		bitmap = loadBitmap(path, options);

		return bitmap;
	}

	private static final String TAG = ErrorReporter.class.getName();

	public static Bitmap rotateBitmap(Bitmap bitmap, String imageFilePath)
			throws IOException {
		ExifInterface exif = new ExifInterface(imageFilePath);
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);

		Log.i(TAG, "Rotation: " + orientation);

		Matrix matrix = new Matrix();
		// Only the three pure rotations change the matrix; normal and every other orientation
		// value leave it as identity.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.postRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.postRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.postRotate(270);
			break;
		default:
			break;
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	public static void saveBitmap(final Bitmap img, final String fileName) {
		if (img == null) {
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			// Quality is 90 on a 0–100 scale; failures are logged through ErrorReporter and never
			// reach the caller.
			img.compress(Bitmap.CompressFormat.JPEG, 90, fos);

		} catch (Exception e) {
			ErrorReporter.logOnMainThread(e);
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					ErrorReporter.logOnMainThread(e);
				}
			}
		}
	}
}
