/*
 * Loads a picture from a file path at reduced size, and turns an already decoded bitmap upright
 * from the file's EXIF orientation tag. loadRotateImage takes the path again only to read that
 * tag, and it rotates whatever bitmap it is given.
 */
package com.raltarel.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片读取
 */
public class ImageUtil {

	/** 读入图片的最大边长，超出时按 2 的倍数缩小 */
	private static final int MAX_SIDE = 800;

	/**
	 * 按文件路径读入缩小后的图片
	 */
	public static Bitmap getImage(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This is a bounds-only pass: no pixels are allocated, and only outWidth and outHeight are
		// filled in.
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		// Doubles the sample until both sides fit MAX_SIDE. For example, 3000x2000 gives 1500 wide
		// at 2 and 750 at 4, so it stops at 4 and decodes 750x500.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 按照图片 EXIF 里的拍摄方向旋转图片
	 */
	public static Bitmap loadRotateImage(String filePath, Bitmap bitmap) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Also returns the bitmap unchanged when the EXIF read failed, because degree then stays
		// 0.
		if (degree == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
