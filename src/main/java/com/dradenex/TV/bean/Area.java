package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * An area (country, province, city, district) of the area table (AreasDao).
 * The default ones are where the user is, once the location is known.
 */
public class Area implements Serializable {
    private int id;
    private int parentId;
    private int type;
    private String name;

    // China
    private static final int DEFAULT_COUNTRY_ID = 1;

    private static Area sDefaultProvince;
    private static Area sDefaultCity;
    private static Area sDefaultDistrict;

    public static int getDefaultCountyId() {
        return DEFAULT_COUNTRY_ID;
    }

    public static Area getDefaultProvince() {
        return sDefaultProvince;
    }

    public static Area getDefaultCity() {
        return sDefaultCity;
    }

    /** The default district, only if it lies in the given city. */
    public static Area getDefaultDistrict(int cityId) {
        return sDefaultDistrict != null && sDefaultDistrict.parentId == cityId ? sDefaultDistrict : null;
    }

    /** Set by the location code once the user's areas are resolved. */
    public static void setDefaultAreas(Area province, Area city, Area district) {
        sDefaultProvince = province;
        sDefaultCity = city;
        sDefaultDistrict = district;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
