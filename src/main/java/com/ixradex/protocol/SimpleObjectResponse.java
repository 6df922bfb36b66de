/*
 * Response that carries one parsed data object of type T next to the status and message; the
 * object stays null until setDataObj is called.
 */
package com.ixradex.protocol;

public class SimpleObjectResponse<T> extends AbsResponse {
    private T dataObj = null;

    public T getDataObj() {
        return dataObj;
    }

    public void setDataObj(T dataObj) {
        this.dataObj = dataObj;
    }
}
