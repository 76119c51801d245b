/*
 * Drives SettingActivity under Robolectric: one test covers the cache row, the update dialog and
 * its download, the about screen and logging out, and the other covers the activity's private
 * version check. Both build the activity through setting(), which waits until the version check
 * has been answered, so the dialog and isUpdate have the server's reply before anything is
 * clicked.
 */
package com.selletec.balancecar;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.TextView;

import com.selletec.balancecar.activity.my.AboutActivity;
import com.selletec.balancecar.activity.my.SettingActivity;
import com.selletec.balancecar.pub.AppConfig;
import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.connect.MConnect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {
    /** Cache size and clearing, the update dialog and its download, about, logging out. */
    @Test
    public void cacheUpdateAboutAndLogout() throws Exception {
        newUser();
        // Marks external storage as mounted, so the app's external cache directory is available to
        // write into and to measure.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(app().getExternalCacheDir(), "img.cache");
        Files.write(cached.toPath(), new byte[2048]);
        Activity a = setting();
        // 2048 bytes / 1024 = 2.00, shown with two decimals and a KB unit.
        assertEquals("2.00KB", text(a, R.id.cache_text));
        a.findViewById(R.id.cache_layout).performClick();
        // An emptied cache shows a bare "0", not "0.00KB".
        assertEquals("0", text(a, R.id.cache_text));
        assertFalse(cached.exists());

        a.findViewById(R.id.ver_layout).performClick();
        assertEquals("发现新版本", ((TextView) dialogView(R.id.title_text)).getText().toString());
        assertEquals("1. 优化骑行体验\n2. 修复已知问题", ((TextView) dialogView(R.id.content_text)).getText().toString());
        // Confirming the update dialog should enqueue exactly one DownloadManager request.
        dialogView(R.id.post_btn).performClick();
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor download = downloads.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        // The download URI is the host given in the balancecar.host system property plus
        // /apk/app.apk.
        assertEquals(System.getProperty("balancecar.host") + "/apk/app.apk",
                download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));

        a.findViewById(R.id.about_layout).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Robolectric only records the intent, so the test starts AboutActivity from that intent
        // itself.
        Activity b = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about text arrives asynchronously, so the test polls for it instead of asserting at
        // once.
        waitUntil(() -> "平衡车共享出行，扫码即骑，随借随还，让短途出行更轻松。".equals(text(b, R.id.content_text)));

        // This post_btn is the activity's own logout button, not the one in the update dialog.
        a.findViewById(R.id.post_btn).performClick();
        assertEquals(0, AppConstant.USERID);
        // Both the in-memory id and the stored id must be cleared.
        assertEquals(0, new AppConfig(app()).getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /** The server version is newer only when a leading part is higher than the app's 1.0.0. */
    @Test
    public void versionComparison() throws Exception {
        Activity a = setting();
        String[] versions = {"1.1.0", "1.0.1", "2.0.0", "1.0.0.1", "1.0.0", "0.9.9", "0.10.0"};
        for (int i = 0; i < versions.length; i++) {
            boolean newer = ReflectionHelpers.callInstanceMethod(a, "isUpdate",
                    ClassParameter.from(String.class, versions[i]));
            assertEquals(versions[i], i < 4, newer);
        }
    }

    /**
     * setup() runs the full create, start and resume sequence; the test then blocks until at least
     * one CHECK_VER reply has been counted.
     */
    private static Activity setting() {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil(() -> replies(MConnect.CHECK_VER) > 0);
        return a;
    }
}
