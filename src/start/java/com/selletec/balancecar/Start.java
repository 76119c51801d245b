package com.selletec.balancecar;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.connect.MConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import balancecar.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start. Robolectric is the host here: this starts the server stand-in on this machine,
 * points balancecar.host at it, lets Robolectric create the application and the launcher
 * activity that the manifest names, gives the device's location fix, lets the first replies
 * arrive and prints what the home screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("balancecar.host", server.base());
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        for (int i = 0; i < 100 && !replied(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("stand-in server: " + server.base());
        System.out.println("application: " + app.getClass().getName() + ", launcher: "
                + home.getClass().getName());
        System.out.println("profile flags read: USERID=" + AppConstant.USERID + " AUTH=" + AppConstant.AUTH
                + " FOREGIFI=" + AppConstant.FOREGIFI
                + (AppConstant.USERID == 0 ? " (nobody has logged in; sites load after login)" : ""));
        System.out.println("sites placed on the map: "
                + ((ViewGroup) home.findViewById(R.id.map)).getChildCount());
        server.stop();
    }

    /** The profile reply has come, and the sites' reply too when a user is logged in. */
    private static boolean replied() {
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KiraLog")) {
            log += item.msg + "\n";
        }
        return log.contains("onSuccess requestCode:" + MConnect.PERSON_IMF)
                && (AppConstant.USERID == 0 || log.contains("onSuccess requestCode:" + MConnect.MAIN_DATA));
    }
}
