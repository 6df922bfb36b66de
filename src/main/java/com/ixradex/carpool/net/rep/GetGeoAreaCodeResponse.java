/*
 * Carries AbsResponse's status fields plus one Area, which stays null until whoever parses the
 * answer sets it.
 */
package com.ixradex.carpool.net.rep;

import com.ixradex.model.Area;
import com.ixradex.protocol.AbsResponse;

/**
 * Answer of GetGeoAreaCodeRequest: the one area found for a code.
 */
public class GetGeoAreaCodeResponse extends AbsResponse {
    private Area area = null;

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }
}
