/*
 * Runs once at process start: it initializes xUtils, turns on UsualTools message printing and
 * loads the saved user id into AppConstant.USERID.
 */
package com.selletec.balancecar.pub;

import android.app.Application;

import com.sellevia.kiralibrary.tools.UsualTools;

import org.xutils.x;

public class MyApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        UsualTools.isShowPrintMsg = true;
        AppConfig appConfig = new AppConfig(getApplicationContext());
        // USERID stays 0 if no id was saved.
        AppConstant.USERID = appConfig.getUserId();
    }

}
