package com.dradenex.TV.helper.map;

/**
 * Which map service the map screens use (Baidu in mainland China, Google elsewhere).
 */
public class MapHelper {

    public enum MapType {
        BAIDU, GOOGLE
    }

    private static MapType sMapType = MapType.BAIDU;

    public static void setMapType(MapType type) {
        if (type != null) sMapType = type;
    }

    public static MapType getMapType() {
        return sMapType;
    }
}
