/*
 * Carries one spot as plain fields, each with a getter and setter: a title, latitude and
 * longitude, a pannoId and an image URL. Unlike BigPlace it is not Serializable, so as it stands
 * it can't go into an intent extra.
 */
package com.renmevel.livemaps.livestreet.bean;

/**
 * One spot of a place's collection feed, shown in the two-column list of StreetViewActivity.
 */
public class SmallPlace {
    private String title;
    private double lat;
    private double lng;
    private String pannoId;
    private String imageUrl;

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

    public String getPannoId() {
        return pannoId;
    }

    public void setPannoId(String pannoId) {
        this.pannoId = pannoId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
