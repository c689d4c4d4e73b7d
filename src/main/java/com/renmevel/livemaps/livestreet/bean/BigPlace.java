/*
 * Holds one gallery place as plain fields, each with a getter and setter: a key, a title, latitude
 * and longitude, a panoid, the isFife flag and an image URL. Being Serializable lets the whole
 * object ride in an intent extra, so every field added here must be serializable too.
 */
package com.renmevel.livemaps.livestreet.bean;

import java.io.Serializable;

/**
 * One place of the gallery feed. Serializable, since it travels to StreetViewActivity as the
 * "bigPlace" intent extra.
 */
public class BigPlace implements Serializable {
    /**
     * The feed entry's key; the gallery test expects key sydney-opera-house beside panoid
     * pano-sydney-opera-house for the same row.
     */
    private String key;
    private String title;
    private double lat;
    private double lng;
    private String panoid;
    private boolean isFife;
    private String imageUrl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getPanoid() {
        return panoid;
    }

    public void setPanoid(String panoid) {
        this.panoid = panoid;
    }

    public boolean getIsFife() {
        return isFife;
    }

    public void setIsFife(boolean isFife) {
        this.isFife = isFife;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
