// Stand-in for the scanner library com.uuzuche.lib_zxing, which is not served (see README).
package com.uuzuche.lib_zxing.activity;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Stand-in for the scanner library's CaptureFragment: shows the layout from its arguments, opens
 * the back camera while resumed, previews on the layout's first SurfaceView, hands each preview
 * frame to zxing and reports the first decoded text once. No bitmap is passed with it.
 */
public class CaptureFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private SurfaceView surfaceView;
    private boolean surfaceReady, decoded;
    private Camera camera;
    private Camera.Size previewSize;
    private final MultiFormatReader reader = new MultiFormatReader();

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
        surfaceView = findSurfaceView(view);
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(this);
        }
        return view;
    }

    private static SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = findSurfaceView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        camera = Camera.open();
        previewSize = camera.getParameters().getPreviewSize();
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (surfaceView == null || surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            if (surfaceView != null) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } else {
                camera.setPreviewTexture(new SurfaceTexture(0));
            }
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** Frames come in NV21, whose first width x height bytes are the luminance zxing reads. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoded || analyzeCallback == null) {
            return;
        }
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height, false))))
                    .getText();
            decoded = true;
            // Unlike the library's CaptureFragment, which calls onAnalyzeFailed when the decoded
            // text is empty, this stub never calls onAnalyzeFailed: frames with no code are
            // skipped in the catch, and the first decoded text always goes to onAnalyzeSuccess.
            analyzeCallback.onAnalyzeSuccess(null, text);
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }
}
