// Stand-in for the Baidu location SDK's BDLocation: one fix, with its address when asked for.
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    float derect;
    String province;
    String city;
    String district;
    String addrStr;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        radius = other.radius;
        derect = other.derect;
        province = other.province;
        city = other.city;
        district = other.district;
        addrStr = other.addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDerect() {
        return derect;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude + " " + addrStr;
    }
}
