/*
 * Stores the signed-in user id in a private SharedPreferences file named by ACCOUNT_CONFIG, and
 * can read or wipe it. Each call opens that file through the held Context.
 */
package com.selletec.balancecar.pub;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

    private final String ACCOUNT_CONFIG = "ACCOUNT_CONFIG";

    private Context context;

    public AppConfig(Context context) {
        this.context = context;
    }


    public void saveUserId(int userid) {
        SharedPreferences sp = context.getSharedPreferences(ACCOUNT_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("userid", userid);
        editor.apply();
    }

    public int getUserId() {
        SharedPreferences sp = context.getSharedPreferences(ACCOUNT_CONFIG, Context.MODE_PRIVATE);
        // Returns 0 when no id has been saved or after clearAccountConfig has run.
        return sp.getInt("userid", 0);
    }


    public void clearAccountConfig() {
        SharedPreferences sp = context.getSharedPreferences(ACCOUNT_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this file, not just userid. apply writes in the background, but
        // reads see the change at once.
        editor.clear();
        editor.apply();
    }

}
