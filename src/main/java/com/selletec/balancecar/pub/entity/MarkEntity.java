/*
 * A mutable bean whose three fields are filled one by one through setters; its coordinates are
 * doubles, unlike the string lat and lng in the main-page reply.
 */
package com.selletec.balancecar.pub.entity;

/**
 * 地图标记：坐标和所属站点 id
 */
public class MarkEntity {
    private double lat;
    private double lng;
    private int id;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
