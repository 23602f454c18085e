package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (device location is not rebuilt): one fix as
 * Android's LocationManager reported it, with the city the device's Geocoder names, if any.
 * The coordinates are the device's own; no conversion to another coordinate system is made.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;

    public BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
