package com.selletec.balancecar.pub.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片模糊处理
 */
public class PicUtil {

    private static final int RADIUS = 4;
    private static final int PASSES = 3;

    /**
     * Blurs a copy of the bitmap on a new thread. The listener is called on that thread, so view
     * updates must be posted to the UI thread.
     */
    public void BoxBlurFilter(final Bitmap bitmap, final DrawableCreateListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int[] in = new int[w * h], out = new int[w * h];
                bitmap.getPixels(in, 0, w, 0, 0, w, h);
                // 每遍先横向再纵向模糊，转置写出，两次后回到原方向
                for (int i = 0; i < PASSES; i++) {
                    blur(in, out, w, h);
                    blur(out, in, h, w);
                }
                Bitmap result = Bitmap.createBitmap(in, w, h, Bitmap.Config.ARGB_8888);
                listener.onDrawableCreate(new BitmapDrawable(result));
            }
        }).start();
    }

    /**
     * Averages each pixel of a row with RADIUS neighbours on both sides (clamped at the edges)
     * and writes the rows transposed into out.
     */
    private static void blur(int[] in, int[] out, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int p = in[y * w + Math.min(w - 1, Math.max(0, x + k))];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int n = 2 * RADIUS + 1;
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public interface DrawableCreateListener {
        void onDrawableCreate(Drawable drawable);
    }
}
