/*
 * Reads typed values from a JSONObject without throwing. Each getter checks has(key), then calls
 * the matching JSONObject getter. On a missing key or a JSONException, it logs the key through
 * UsualTools.showPrintMsg and returns a fallback. The overloads without defaultValue fall back to
 * fixed values: "" for strings, -1 for numbers, false for booleans and a new empty JSONArray for
 * arrays. The overloads that take defaultValue return that value instead. A null jo fails at has()
 * before any fallback applies.
 */
package com.sellevia.kiralibrary.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MJsonUtil {
    public static String getString(JSONObject jo, String key) {
        String result = "";
        if (jo.has(key)) {
            try {
                result = jo.getString(key);
            } catch (JSONException e1) {
                UsualTools.showPrintMsg("errorKey=" + key);
            }
        } else {
            UsualTools.showPrintMsg("no exist key=" + key);
        }
        return result;
    }

    public static String getString(JSONObject jo, String key, String defaultValue) {
        // A missing key or an unconvertible value returns defaultValue, which may itself be null.
        String result = defaultValue;
        if (jo.has(key)) {
            try {
                result = jo.getString(key);
            } catch (JSONException e1) {
                UsualTools.showPrintMsg("errorKey=" + key);
            }
        } else {
            UsualTools.showPrintMsg("no exist key=" + key);
        }
        return result;
    }

    public static int getInt(JSONObject jo, String key) {
        // -1 comes back both for a stored -1 and for a missing or non-numeric value; the
        // defaultValue overload lets a caller choose a value that cannot occur in the data.
        int result = -1;
        if (jo.has(key)) {
            try {
                // getInt converts other numbers and numeric strings, so 3.7 yields 3 and "12"
                // yields 12; a string like "abc" throws, and the method falls back to -1.
                result = jo.getInt(key);
            } catch (JSONException e1) {
                UsualTools.showPrintMsg("errorKey=" + key);
            }
        } else {
            UsualTools.showPrintMsg("no exist key=" + key);
        }
        return result;
    }

    public static int getInt(JSONObject jo, String key, int defaultValue) {
        int result = defaultValue;
        if (jo.has(key)) {
            try {
                result = jo.getInt(key);
            } catch (JSONException e1) {
                UsualTools.showPrintMsg("errorKey=" + key);
            }
        } else {
            UsualTools.showPrintMsg("no exist key=" + key);
        }
        return result;
    }

    public static long getLong(JSONObject jo, String key) {
        long result = -1;
        if (jo.has(key)) {
            try {
                result = jo.getLong(key);
            } catch (JSONException e1) {
                UsualTools.showPrintMsg("errorKey=" + key);
            }
        } else {
            UsualTools.showPrintMsg("no exist key=" + key);
        }
        return result;
    }

    public static double getDouble(JSONObject jo, String key) {
        double result = -1;
        if (jo.has(key)) {
            try {
                result = jo.getDouble(key);
            } catch (JSONException e1) {
                UsualTools.showPrintMsg("errorKey=" + key);
            }
        } else {
            UsualTools.showPrintMsg("no exist key=" + key);
        }
        return result;
    }

    public static double getDouble(JSONObject jo, String key, double defaultValue) {
        double result = defaultValue;
        if (jo.has(key)) {
            try {
                result = jo.getDouble(key);
            } catch (JSONException e1) {
                UsualTools.showPrintMsg("errorKey=" + key);
            }
        } else {
            UsualTools.showPrintMsg("no exist key=" + key);
        }
        return result;
    }

    public static boolean getBoolean(JSONObject jo, String key) {
        boolean result = false;
        if (jo.has(key)) {
            try {
                // Accepts JSON booleans and the strings "true" and "false"; anything else throws,
                // which leaves false.
                result = jo.getBoolean(key);
            } catch (JSONException e1) {
                UsualTools.showPrintMsg("errorKey=" + key);
            }
        } else {
            UsualTools.showPrintMsg("no exist key=" + key);
        }
        return result;
    }

    public static JSONArray getJSONArray(JSONObject jo, String key) {
        // A fresh empty array is the fallback, so callers can read length() and loop without a
        // null check; it is replaced when the key holds an array.
        JSONArray result = new JSONArray();
        if (jo.has(key)) {
            try {
                result = jo.getJSONArray(key);
            } catch (JSONException e1) {
                UsualTools.showPrintMsg("errorKey=" + key);
            }
        } else {
            UsualTools.showPrintMsg("no exist key=" + key);
        }
        return result;
    }
}
