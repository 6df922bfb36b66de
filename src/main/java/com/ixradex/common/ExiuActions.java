package com.ixradex.common;

/**
 * Exiu Actions
 */
public class ExiuActions {

    /**
     * 当定位到城市的 ACTION
     */
    protected static final String ACTION_LOCATION_CITY = "com.ixradex.ACTION_IN_NEW_CITY";
}
