package com.selletec.balancecar;

import com.selletec.balancecar.pub.util.http.KiraHttp;
import com.selletec.balancecar.pub.util.http.KiraParams;
import com.sellevia.kiralibrary.tools.MJsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.xutils.common.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HttpRulesTest extends AppTestBase {
    /** An HTTP error reaches fail with the request code and the status read from the error text. */
    @Test
    public void errorTextReadIntoFail() {
        // Either callback is recorded as a string, so a wrong success shows up in the assertion
        // message.
        List<Object> failed = new ArrayList<>();
        KiraHttp.connect(app(), System.getProperty("balancecar.host") + "/nope", 7, null,
                new KiraHttp.HttpCallback() {
                    @Override
                    public void success(int requestCode, String result) {
                        failed.add("success " + result);
                    }

                    @Override
                    public void fail(int requestCode, int errorCode, String errorMsg) {
                        failed.add(requestCode + " " + errorCode);
                    }
                });
        // Only the first recorded callback is checked: request code 7 should pass through
        // unchanged, next to status 404 for /nope.
        waitUntil(() -> !failed.isEmpty());
        assertEquals("7 404", failed.get(0));
    }

    /** Null strings, -1 and null files are not sent; other values are. */
    @Test
    public void paramsSkipNullAndMinusOne() {
        KiraParams params = new KiraParams();
        params.put("name", (String) null);
        // -1 counts as unset for numbers, so page=-1 is dropped while page=0 below is kept.
        params.put("page", -1);
        params.put("img", (File) null);
        assertTrue(params.getStringParams().isEmpty() && params.getFileParams().isEmpty());
        File img = new File("img.jpg");
        // An empty string is a set value and is sent as name= with nothing after it.
        params.put("name", "");
        params.put("page", 0);
        params.put("img", img);
        // The expected text assumes getStringParams lists name before page.
        assertEquals("name= page=0", pairs(params.getStringParams()));
        // The file's value is printed through File.toString, which gives the path as it was
        // passed, img.jpg.
        assertEquals("img=img.jpg", pairs(params.getFileParams()));
    }

    /** Missing keys and values of the wrong type give the fallbacks. */
    @Test
    public void jsonFallbacks() throws Exception {
        JSONObject jo = new JSONObject("{\"s\":\"abc\",\"n\":3,\"a\":[1]}");
        // For the missing key x the expected fallbacks are an empty string, -1 for int and long, a
        // passed default where one is given, -1.0 for double, false for boolean and an empty
        // array.
        assertEquals("|-1|5|-1|-1.0|2.5|false|0", MJsonUtil.getString(jo, "x") + "|" + MJsonUtil.getInt(jo, "x")
                + "|" + MJsonUtil.getInt(jo, "x", 5) + "|" + MJsonUtil.getLong(jo, "x") + "|"
                + MJsonUtil.getDouble(jo, "x") + "|" + MJsonUtil.getDouble(jo, "x", 2.5) + "|"
                + MJsonUtil.getBoolean(jo, "x") + "|" + MJsonUtil.getJSONArray(jo, "x").length());
        assertEquals("d", MJsonUtil.getString(jo, "x", "d"));
        // A key of the wrong type falls back the same way: the string abc read as a number gives
        // -1, or the supplied 7.
        assertEquals(-1, MJsonUtil.getInt(jo, "s"));
        assertEquals(7, MJsonUtil.getInt(jo, "s", 7));
        assertEquals(-1, MJsonUtil.getLong(jo, "s"));
        assertFalse(MJsonUtil.getBoolean(jo, "n"));
        assertEquals(0, MJsonUtil.getJSONArray(jo, "s").length());
        // A number read as a string is converted to text, so 3 comes back as "3".
        assertEquals("3|1", MJsonUtil.getString(jo, "n") + "|" + MJsonUtil.getJSONArray(jo, "a").length());
    }

    /**
     * Joins key=value pairs with single spaces, so a whole list can be compared as one string.
     */
    private static String pairs(List<KeyValue> list) {
        StringBuilder out = new StringBuilder();
        for (KeyValue kv : list) {
            out.append(out.length() == 0 ? "" : " ").append(kv.key).append('=').append(kv.value);
        }
        return out.toString();
    }
}
