// Stand-in for afinal's FinalBitmap, which is not served (see README).
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.xutils.x;

/** Stand-in for afinal's FinalBitmap: hands image loading to xUtils' image loader. */
public class FinalBitmap {

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    /** Loads the url into the view when it is an ImageView; other views are left alone. */
    public void display(View imageView, String uri) {
        if (imageView instanceof ImageView) {
            x.image().bind((ImageView) imageView, uri);
        }
    }
}
