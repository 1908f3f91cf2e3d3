/*
 * Holds one location result behind setters only, with no getters; its fields are read when it is
 * serialized to JSON. Gson reads private fields by reflection, so the field names become the JSON
 * keys. Unset numbers stay 0 and unset strings stay null, and Gson leaves null fields out by
 * default. Coordinates, place text and error details all live in the same record.
 */
package com.ms.sdk.core.bean;

/**
 * 交给游戏的定位结果 (以 JSON 交出).
 */
public class MsLocation {
    /**
     * Coordinates are doubles in degrees; for example, latitude 30.2741 and longitude 120.1551.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private float speed;
    private float bearing;
    /**
     * The place fields are all Strings, floor and streetNum included, so they are carried as text
     * and never parsed as numbers.
     */
    private String buildingId;
    private String floor;
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String cityCode;
    private String adCode;
    private String poiName;
    private String aoiName;
    /**
     * No meanings for these int codes are defined here, and an unset one reads as 0, which cannot
     * be told apart from a code set to 0.
     */
    private int gpsAccuracyStatus;
    private int locationType;
    private String locationDetail;
    /**
     * Nothing here clears the coordinates when an error is set, so a result can carry both.
     */
    private String errorInfo;
    private int errorCode;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
