package com.sellevia.kiralibrary.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding that keeps memory low: RGB_565 for resources, a subsampled thumbnail for files.
 */
public class PictureUtil {
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }

    /**
     * Decodes the file so its longer side is about 200px or less; null when it cannot be decoded.
     */
    public static Bitmap getsmallthumbBitmap(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int longer = Math.max(opt.outWidth, opt.outHeight);
        opt.inSampleSize = 1;
        while (longer / opt.inSampleSize > 200) {
            opt.inSampleSize *= 2;
        }
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opt);
    }
}
