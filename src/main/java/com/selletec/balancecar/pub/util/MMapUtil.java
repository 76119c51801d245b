/*
 * Wraps one AMap MapView, found in the host activity's layout, together with a location client,
 * behind simple calls for markers, camera moves and location. The constructor binds the view and
 * forwards the saved state. init then obtains the map, turns off its zoom and location buttons and
 * creates the location client, so init must run before any location, marker or camera method. The
 * host must forward its resume, pause, save and destroy callbacks to the matching methods here,
 * because the MapView depends on them.
 */
package com.selletec.balancecar.pub.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.selletec.balancecar.R;

import java.util.List;

public class MMapUtil {

    private Activity activity;
    private AMap aMap;
    private MapView mMapView;
    private AMapLocationClient mLocationClient = null;

    public MMapUtil(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // The activity's content view must already be set and must contain R.id.map; otherwise
        // findViewById yields null and the next line throws.
        mMapView = activity.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
    }

    public void init() {
        // Keeps the first map obtained, so a second init reuses that map but still creates a new
        // location client.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        initLocation();
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(activity);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //初始化定位蓝点样式类
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
        aMap.setMyLocationEnabled(true);
//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * Throws if called before init, because the location client is only created there.
     */
    public void setLocationListener(AMapLocationListener locationListener) {
        //设置定位监听
        mLocationClient.setLocationListener(locationListener);
    }

    /**
     * Because initLocation sets once-location, each call delivers a single fix to the listener
     * rather than a continuing stream.
     */
    public void startLocation() {
        mLocationClient.startLocation();
    }

    /**
     * Each call adds a new marker, even at a position that already has one. The only way offered
     * here to remove markers is clearMarkers.
     */
    public void addMarker(double lat, double lng, Bitmap bitmap) {
        LatLng latLng = new LatLng(lat, lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Marker不贴地显示
        markerOption.setFlat(false);
        aMap.addMarker(markerOption);
    }

    /**
     * Removes every marker and keeps the location dot.
     */
    public void clearMarkers() {
        aMap.clear(true);
    }

    public List<Marker> getMapScreenMarkers() {
        return aMap.getMapScreenMarkers();
    }

    public void setMapLevel(float level) {
        CameraUpdate update = CameraUpdateFactory.zoomTo(level);
        aMap.moveCamera(update);
    }

    public void animateCamera(double lat, double lng) {
        // Moves to the point at zoom 17 with no tilt or rotation, animated over 500 ms with no
        // completion callback. The current zoom is replaced, whereas setMapLevel changes only the
        // zoom.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 17, 0, 0));
        aMap.animateCamera(update, 500, null);
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener markerClickListener) {
        aMap.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * Releases both the view and the location client; calling it before init throws on the null
     * client.
     */
    public void onDestroy() {
        mMapView.onDestroy();
        mLocationClient.onDestroy();
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }
}
