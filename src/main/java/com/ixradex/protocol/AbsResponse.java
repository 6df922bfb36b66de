/*
 * Base for protocol responses, holding the status code and message from the server envelope and
 * the encoding used to decode the body.
 */
package com.ixradex.protocol;

public abstract class AbsResponse {
    public static final int CODE_OK = 0;
    private String defultEncoding = "UTF-8";
    /**
     * Stays -1 until parsing sets it, so an unparsed or empty response never equals CODE_OK (0).
     */
    protected int status = -1;
    protected String msg = null;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEncoding() {
        return this.defultEncoding;
    }

    public void setEncoding(String encodeing) {
        this.defultEncoding = encodeing;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



}
