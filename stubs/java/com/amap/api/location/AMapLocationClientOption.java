// Stand-in for the AMap map and location SDK, which needs a phone (see README).
package com.amap.api.location;

/**
 * Stand-in for the AMap SDK's AMapLocationClientOption. The stand-in client always takes one fix
 * per startLocation, so the options change nothing.
 */
public class AMapLocationClientOption {

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public enum AMapLocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
