/*
 * Extends the library's request parameters so that each put overload silently skips a missing
 * value, and each string body parameter is logged as it is added.
 */
package com.selletec.balancecar.pub.util.http;

import com.sellevia.kiralibrary.tools.UsualTools;

import java.io.File;

import org.xutils.http.RequestParams;

/**
 * 描述：封装的请求参数类
 */

public class KiraParams extends RequestParams {

    public KiraParams() {
    }


    //在传输String类型时进行非空验证
    public void put(String key, String value) {
        if (value != null) {
            addBodyParameter(key, value);
        }

    }

    //在传输整型时进行验证   无用默认为-1
    public void put(String key, int value) {
        // Example: put("page", 0) sends "0", while put("page", -1) sends nothing, so the value -1
        // cannot be sent through this overload.
        if (value != -1) {
            addBodyParameter(key, "" + value);
        }

    }
    //在传输File类文件验证
    public void put(String key, File value) {
        if (value != null) {
            addBodyParameter(key, value);
        }

    }

    /**
     * The int overload also passes through here and is logged. File values go to a different
     * overload, so they are not logged.
     */
    @Override
    public void addBodyParameter(String name, String value) {
        super.addBodyParameter(name, value);
        UsualTools.showPrintMsg("params:" + name + "=" + value);
    }
}
