/*
 * Robolectric tests for the person centre, profile edits with avatar upload, and the real-name
 * check. Field edits go through one dialog pattern in edit. Pictures go through pick, which
 * answers the album request and then the crop request, writing a one-colour JPEG to
 * SystemTools.HEAD_PATH before the crop result is delivered. avatarPixel reads the shown avatar
 * back to tell the pictures apart. Results are checked against the server's userData reply as well
 * as the screens.
 */
package com.selletec.balancecar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.selletec.balancecar.activity.MessageActivity;
import com.selletec.balancecar.activity.my.MyServiceActivity;
import com.selletec.balancecar.activity.my.MyTravelActivity;
import com.selletec.balancecar.activity.my.PersonCenterActivity;
import com.selletec.balancecar.activity.my.PersonImfActivity;
import com.selletec.balancecar.activity.my.SettingActivity;
import com.selletec.balancecar.activity.my.WalletActivity;
import com.selletec.balancecar.activity.my.auth.AuthActivity;
import com.selletec.balancecar.activity.my.auth.AuthDetailActivity;
import com.selletec.balancecar.activity.my.auth.AuthResultActivity;
import com.selletec.balancecar.pub.connect.MConnect;
import com.sellevia.kiralibrary.tools.SystemTools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {
    /** The person centre shows the profile and opens each of its pages. */
    @Test
    public void personCentreShowsProfileAndOpensPages() throws Exception {
        newUser();
        Activity a = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        // The distance line only appears once the profile reply is shown, which makes it the
        // signal that loading has finished.
        waitUntil(() -> "共骑行公里数：0.0km".equals(text(a, R.id.km_text)));
        assertEquals("未设置昵称", text(a, R.id.name_text));
        int[] ids = {R.id.head_img, R.id.wallet_layout, R.id.travel_layout, R.id.service_layout,
                R.id.setting_layout, R.id.message_img};
        Class<?>[] pages = {PersonImfActivity.class, WalletActivity.class, MyTravelActivity.class,
                MyServiceActivity.class, SettingActivity.class, MessageActivity.class};
        // The ids and pages arrays are paired by index. getNextStartedActivity takes one started
        // intent each time, so every click is checked against its own page.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Nickname, name and phone edits are shown after the reload; each cropped picture in turn becomes the avatar. */
    @Test
    public void profileEditsAndAvatarUpload() throws Exception {
        int id = newUser();
        Activity a = profile();
        // Each edit waits for its value to be shown after the reload before the next one starts,
        // so the replies cannot overlap.
        edit(a, R.id.nickname_layout, "小明");
        waitUntil(() -> "小明".equals(text(a, R.id.nickname_text)));
        edit(a, R.id.name_layout, "王小明");
        waitUntil(() -> "王小明".equals(text(a, R.id.name_text)));
        edit(a, R.id.phone_layout, "13800138000");
        waitUntil(() -> "13800138000".equals(text(a, R.id.phone_text)));
        // The second picture must replace the first. A threshold of 200 is used rather than 255
        // because JPEG compression can shift a solid colour slightly.
        pick(a, R.id.head_img, 0xff0000);
        waitUntil(() -> Color.red(avatarPixel(a)) > 200);
        byte[] jpeg = pick(a, R.id.head_img, 0x0000ff);
        waitUntil(() -> Color.blue(avatarPixel(a)) > 200);
        // The server must hold all three edits, and its avatar URL must serve exactly the bytes of
        // the last JPEG written.
        JSONObject user = post("/user_api/userData", "userid", "" + id).getJSONObject("data");
        assertEquals("小明|王小明|13800138000", user.getString("nickname") + "|"
                + user.getString("username") + "|" + user.getString("phone"));
        try (InputStream in = new URL(user.getString("avatar")).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }

    /** The profile edits refuse empty fields without a request. */
    @Test
    public void profileEditsRefuseEmptyFields() throws Exception {
        newUser();
        Activity a = profile();
        edit(a, R.id.nickname_layout, "");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        edit(a, R.id.name_layout, "");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        edit(a, R.id.phone_layout, "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // None of the three field names appear in a params line, so no edit request was built.
        assertFalse(ShadowLog.getLogsForTag("KiraLog").stream().anyMatch(l -> l.msg.matches(
                "params:(nickname|username|phone)=.*")));
    }

    /** Real-name check: submitted with both pictures, the result page, the details page. */
    @Test
    public void realNameCheckSubmittedAndShown() throws Exception {
        int id = newUser();
        Activity a = auth();
        ((EditText) a.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) a.findViewById(R.id.id_num_edit)).setText(CARD);
        // The colour is irrelevant here. Both sides of the card only need a picture for the form
        // to pass its checks.
        pick(a, R.id.front_img, 0);
        pick(a, R.id.back_img, 0);
        // Submission finishes the screen with RESULT_OK and starts the result page with isSuccess
        // true. Server auth state 1 confirms the check.
        a.findViewById(R.id.title_right_text).performClick();
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isSuccess", false));
        assertEquals(1, post("/user_api/userData", "userid", "" + id).getJSONObject("data").getInt("auth"));

        // The failure layout is tested by building the result page directly, because the
        // successful submission above only shows the success branch.
        Intent failed = new Intent(app(), AuthResultActivity.class).putExtra("isSuccess", false);
        Activity r = Robolectric.buildActivity(AuthResultActivity.class, failed).setup().get();
        assertTrue(r.findViewById(R.id.auth_fail_layout).isShown());
        assertFalse(r.findViewById(R.id.auth_success_layout).isShown());

        Activity d = Robolectric.buildActivity(AuthDetailActivity.class).setup().get();
        // The details page loads asynchronously, so the card number is polled before the name is
        // read.
        waitUntil(() -> CARD.equals(text(d, R.id.id_num_text)));
        assertEquals("张三", text(d, R.id.name_text));
    }

    /** The real-name check asks for each missing field, then a bad card is refused by the server. */
    @Test
    public void realNameCheckRefusesMissingFieldsAndBadCard() throws Exception {
        int id = newUser();
        Activity a = auth();
        String[] toasts = {"请输入真实姓名", "请输入身份证号", "请传入身份证正面照", "请传入身份证反面照"};
        // Each press is refused for the next missing field, then that field is filled. i 2 gives
        // the front picture and i 3 the back, so after four rounds every local check passes.
        for (int i = 0; i < toasts.length; i++) {
            a.findViewById(R.id.title_right_text).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                ((EditText) a.findViewById(R.id.name_edit)).setText("张三");
            } else if (i == 1) {
                ((EditText) a.findViewById(R.id.id_num_edit)).setText("12345");
            } else {
                pick(a, i == 2 ? R.id.front_img : R.id.back_img, 0);
            }
        }
        // Only the server can reject the five-digit card, which it does with a toast and a failed
        // result page. The form stays open for another try, and the server records auth state 2.
        a.findViewById(R.id.title_right_text).performClick();
        waitForToast("身份证号格式不正确");
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("isSuccess", true));
        assertFalse(a.isFinishing());
        assertEquals(2, post("/user_api/userData", "userid", "" + id).getJSONObject("data").getInt("auth"));
    }

    private static Activity profile() {
        // Storage permission is granted up front because the picture steps need it, and profile
        // waits for the PERSON_IMF reply so edits start from loaded data.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(PersonImfActivity.class).setup().get();
        waitUntil(() -> replies(MConnect.PERSON_IMF) > 0);
        return a;
    }

    private static Activity auth() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    private static void edit(Activity a, int row, String content) {
        // Clicking the row opens a dialog with a content field and a post button, which are
        // reached through dialogView.
        a.findViewById(row).performClick();
        ((EditText) dialogView(R.id.content_edit)).setText(content);
        dialogView(R.id.post_btn).performClick();
    }

    /** Picks a picture from the album for the view, answers the crop with a JPEG of one colour; returns its bytes. */
    private static byte[] pick(Activity a, int view, int rgb) throws Exception {
        a.findViewById(view).performClick();
        // The avatar click opens a popup whose album button starts the picker for a result.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.album_btn).performClick();
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SystemTools.ALBUM_CODE, album.requestCode);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The album result must start a crop request for the same picture, checked by its request
        // code and data.
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SystemTools.CROP_CODE, crop.requestCode);
        assertEquals(picture, crop.intent.getData());
        File file = new File(SystemTools.HEAD_PATH);
        // The crop output is written to HEAD_PATH before the crop result is delivered, because the
        // app reads that file on RESULT_OK. The image is 8×8 in a single colour, so any pixel
        // shows it.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 8, 8, pixels, 0, 8);
        ImageIO.write(image, "jpg", file);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        return Files.readAllBytes(file.toPath());
    }

    /** The middle pixel of the avatar that the profile shows, 0 while no picture is loaded. */
    private static int avatarPixel(Activity a) {
        Drawable shown = ((ImageView) a.findViewById(R.id.head_img)).getDrawable();
        // getPixel(4, 4) is the middle of the 8×8 picture. Any other drawable gives 0, which
        // passes neither colour check.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getPixel(4, 4) : 0;
    }
}
