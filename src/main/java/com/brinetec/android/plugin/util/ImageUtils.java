/*
 * Image helpers: map EXIF orientation to degrees, decode a file into a downsampled bitmap, and
 * encode a bitmap as Base64 JPEG. decodeSampledBitmap reuses one Options object for two passes: a
 * bounds-only pass to read the size, then the real decode with a sample size computed from it.
 */
package com.brinetec.android.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ImageUtils {

	// 读取图像的旋转角度
	public static int getExifRotation(String imgPath) {
		ExifInterface exif = null;
		try {
			// An unreadable file is logged and treated like an untagged image, giving 0.
			exif = new ExifInterface(imgPath);
		} catch (IOException e) {
			Log.e("test", "cannot read exif", e);
		}

		if (exif != null) {
			int degreeValue = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			// Only the three plain rotation tags map to degrees; missing, normal, flipped and
			// transposed orientations all fall through to 0.
			if (degreeValue != -1) {
				if (degreeValue == ExifInterface.ORIENTATION_ROTATE_180) {
					return 180;
				} else if (degreeValue == ExifInterface.ORIENTATION_ROTATE_90) {
					return 90;
				} else if (degreeValue == ExifInterface.ORIENTATION_ROTATE_270) {
					return 270;
				}
			}
		}
		return 0;
	}

	/**
	 * 读取位图图像，根据目标显示高度，宽度压缩图像
	 */
	public static Bitmap decodeSampledBitmap(String imgPath, int dstWidth, int dstHeight) {
		Bitmap bitmap = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With bounds-only decoding this returns no pixels; it only fills outWidth and outHeight.
		bitmap = BitmapFactory.decodeFile(imgPath, options);

		// 调整图片的大小
		options.inJustDecodeBounds = false;
		int w = options.outWidth;
		int h = options.outHeight;

		int scale = 1;
		// The longer side is divided by the opposite target and truncated: a 4000 × 3000 image
		// with dstHeight 1000 gives scale 4, while 2500 wide gives 2; square images keep scale 1.
		if (w > h && w > dstHeight) {
			scale = (int) (options.outWidth / (float) dstHeight);
		} else if (w < h && h > dstWidth) {
			scale = (int) (options.outHeight / (float) dstWidth);
		}
		if (scale <= 0) {
			scale = 1;
		}
		options.inSampleSize = scale;
		options.inDither = false;
		options.inPurgeable = true;
		options.inTempStorage = new byte[12 * 1024];
		// RGB_565 uses two bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		try {
			// Decoding failures leave bitmap null, which the caller receives.
			bitmap = BitmapFactory.decodeFile(imgPath, options);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts line breaks; a
	 * null bitmap gives null.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing a ByteArrayOutputStream again has no effect, so the repeat close after the
			// try block is harmless.
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
