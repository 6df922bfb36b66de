/*
 * Adds one typed result list to AbsResponse's status fields; CitysGetCountyListRequest fills it
 * with Area objects on success.
 */
package com.ixradex.protocol;

import java.util.List;

public class SimpleListResponse<T> extends AbsResponse {
    /**
     * Null until the response parser sets the payload.
     */
    private List<T> dataList = null;

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }
}
