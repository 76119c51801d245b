package com.sellevia.kiralibrary.tools;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts system screens: album, camera, crop and the app update download. The picture screens
 * answer in onActivityResult with CAMERA_CODE, ALBUM_CODE or CROP_CODE.
 */
public class SystemTools {
    public static final int CAMERA_CODE = 1001;
    public static final int ALBUM_CODE = 1002;
    public static final int CROP_CODE = 1003;
    /** Where the camera writes its picture (set by getImageFromCamera). */
    public static Uri imageUri;
    /** Path of the last cropped file (set by cropImageUri). */
    public static String HEAD_PATH;

    public static void getImageUrlFromPhone(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, ALBUM_CODE);
    }

    public static void getImageFromCamera(Activity activity) {
        File file = new File(getCacheDir(activity), "camera.jpg");
        imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CAMERA_CODE);
    }

    /**
     * Crops uri to outputX x outputY into the file name in the cache dir.
     */
    public static void cropImageUri(Activity activity, Uri uri, int outputX, int outputY, String name) {
        File file = new File(getCacheDir(activity), name);
        HEAD_PATH = file.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, CROP_CODE);
    }

    /**
     * Downloads the new version from url with the system DownloadManager, shown in the
     * notifications.
     */
    public static void updateApp(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    private static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
