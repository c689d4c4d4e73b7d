/*
 * Finds the user's city name through network location and reverse geocoding, and keeps it in the
 * static cityName shared by all callers. getCNBylocation stores the caller's runnable and a new
 * Geocoder in static fields, reads the last network fix, registers locationListener for further
 * network updates, and returns that fix with the best city name known so far. Later callbacks
 * reach the listener, which resolves a city through updateWithNewLocation and, when a name comes
 * back, updates cityName and runs the stored runnable. getCNBylocation must have run before any
 * lookup, because updateWithNewLocation uses the geocoder it creates. GetAddr is a separate lookup
 * that asks a web geocoding service over HTTP.
 */
package com.renmevel.livemaps.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class LocationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by each getCNBylocation call and read by updateWithNewLocation, including from
     * listener callbacks; null until the first call.
     */
    private static Geocoder geocoder;
    /**
     * Each getCNBylocation call replaces the previous runnable, so only the latest caller is
     * notified of later updates.
     */
    private static Runnable updateRunable;
    /**
     * Last non-empty city found; an empty lookup result leaves the earlier value in place, so
     * callers may get an older name or an empty string.
     */
    public static String cityName = "";

    public static LocationInfo getCNBylocation(Context context, Runnable runnable) {
        // When the patch hook reports the call as supported, its result is returned and the body
        // below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, runnable}, null, changeQuickRedirect, true, 310, new Class[]{Context.class, Runnable.class}, LocationInfo.class);
        if (proxyResult.isSupported) {
            return (LocationInfo) proxyResult.result;
        }
        LocationInfo locationInfo = new LocationInfo();
        updateRunable = runnable;
        geocoder = new Geocoder(context);
        Location originalLocation;
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // without permission the last known city name is returned
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getLastKnownLocation returns null when the provider has no fix yet;
            // updateWithNewLocation then looks up coordinates 0,0.
            originalLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // A minimum time and distance of 0 ask for every update the provider delivers.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            locationInfo.setLocation(originalLocation);

            String city = updateWithNewLocation(originalLocation);

            if (city != null && city.length() != 0) {
                cityName = city;
            }
        }
        // Reached with or without permission; without it the returned location stays null.
        locationInfo.setCity(cityName);

        return locationInfo;
    }

    /**
     * One static listener serves every getCNBylocation call; tempCityName keeps only the result of
     * its latest lookup.
     */
    private static final LocationListener locationListener = new LocationListener() {
        String tempCityName;

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 314, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // A disabled provider is handled as a lookup with no location, so coordinates 0,0 are
            // geocoded, and cityName and the runnable change only if that gives a name.
            tempCityName = updateWithNewLocation(null);
            if (tempCityName != null && tempCityName.length() != 0) {
                cityName = tempCityName;
                if (updateRunable != null) {
                    updateRunable.run();
                }
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 313, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            // The runnable runs only when the new fix yields a non-empty city name.
            tempCityName = updateWithNewLocation(location);
            if (tempCityName != null && tempCityName.length() != 0) {
                cityName = tempCityName;
                if (updateRunable != null) {
                    updateRunable.run();
                }
            }
        }


    };

    private static String updateWithNewLocation(Location location) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{location}, null, changeQuickRedirect, true, 311, new Class[]{Location.class}, String.class);
        if (proxyResult.isSupported) {

            return (String) proxyResult.result;
        }
        // Both coordinates default to 0.0, so a null location is still looked up, at latitude 0
        // and longitude 0.
        double lat = 0.0;
        double lng = 0.0;
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();

        } else {
            System.out.println("无法获取地理信息");
        }

        List<Address> addressList = null;
        try {
            // Asks for at most one address; an IOException leaves addressList null, and the method
            // then returns an empty string.
            addressList = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String cityName = "";
        if (addressList != null && addressList.size() > 0) {
            // With a maximum of one result the loop sees at most one address, so the name is that
            // address's locality or stays empty.
            for (int i = 0; i < addressList.size(); i++) {
                Address address = addressList.get(i);
                // An address without a locality adds nothing.
                if (address.getLocality() != null) {
                    cityName = cityName + address.getLocality();
                }
            }
        }
        // drops the last character of the locality
        if (cityName.length() != 0) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }

        return cityName;
    }

    /**
     * Returns an empty string when the reply is not a success or has too few fields, and null when
     * the URL cannot be built or opening or reading the connection fails; the network I/O runs on
     * the calling thread.
     */
    public static String GetAddr(String latitude, String longitude) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{latitude, longitude}, null, changeQuickRedirect, true, 312, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {

            return (String) proxyResult.result;
        }
        String address = "";
        // The arguments go into the query as given, latitude first, with no URL encoding.
        String requestUrl = String.format("http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=%s,%s", latitude, longitude);
        URL url = null;
        try {
            url = new URL(requestUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            URLConnection conn = url.openConnection();
            if (conn != null) {
                // The try-with-resources closes the reader and with it the connection's input
                // stream; only the first line of the reply is read.
                try (InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                    BufferedReader br = new BufferedReader(isr);
                    String data = br.readLine();
                    if (data != null) {
                        String[] retList = data.split(",");
                        // Example: "200,a,b" splits into three fields, so status 200 passes and
                        // the address is "b"; "602,0" has only two fields and gives an empty
                        // address.
                        if (retList.length > 2 && ("200".equals(retList[0]))) {
                            address = retList[2];
                        } else {
                            address = "";
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return address;
    }

    /**
     * Value returned by getCNBylocation: the last network fix, null without permission or when
     * none is known, and the city name at the time of the call.
     */
    public static class LocationInfo {
        private Location location;
        private String city;
        public static ChangeQuickRedirect changeQuickRedirect;

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

    }
}
