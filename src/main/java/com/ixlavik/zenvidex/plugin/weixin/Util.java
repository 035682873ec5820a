package com.ixlavik.zenvidex.plugin.weixin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** WeChat sample helpers: a thumbnail of a picture file, a bitmap as JPEG bytes. */
public class Util {
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        double scaleW = options.outWidth / (double) width, scaleH = options.outHeight / (double) height;
        options.inSampleSize = (int) Math.max(1, crop ? Math.min(scaleW, scaleH) : Math.max(scaleW, scaleH));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        if (crop) {
            int cw = Math.min(bitmap.getWidth(), Math.max(1, (int) ((long) bitmap.getHeight() * width / height)));
            int ch = Math.min(bitmap.getHeight(), Math.max(1, (int) ((long) bitmap.getWidth() * height / width)));
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cw) / 2, (bitmap.getHeight() - ch) / 2, cw, ch);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
