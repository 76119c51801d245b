package com.sellevia.kiralibrary.multiPhoto.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Wrapper class around APIs introduced in SDK version 16 (Jelly Bean)
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    /**
     * Callers must check for API 16 or later first, because older versions lack
     * View.postOnAnimation.
     */
    public static void postOnAnimation(View view, Runnable r){
        view.postOnAnimation(r);
    }
}
