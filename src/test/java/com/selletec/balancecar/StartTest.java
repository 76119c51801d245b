/*
 * Checks that restarting the Application restores the saved user and its flags, and that the home
 * map then shows the sites.
 */
package com.selletec.balancecar;

import com.amap.api.maps.MapView;
import com.selletec.balancecar.activity.MainActivity;
import com.selletec.balancecar.pub.AppConfig;
import com.selletec.balancecar.pub.AppConstant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {
    @Test
    public void restoresUserAndPlacesSitesOnMap() throws Exception {
        int id = riderUser();
        // Zeroes the statics first, so that the assertions prove onCreate reloaded them.
        AppConstant.USERID = 0;
        AppConstant.AUTH = 0;
        app().onCreate();
        assertEquals(id, AppConstant.USERID);

        MainActivity activity = home(22.5431, 114.0579);
        MapView map = activity.findViewById(R.id.map);
        waitUntil(() -> map.getChildCount() == 4);
        assertEquals(1, AppConstant.AUTH);
        assertEquals(1, AppConstant.FOREGIFI);
    }
}
