/*
 * Reads a response body into bytes, decodes it with the response's encoding and parses it as JSON,
 * copying the errorCode and errorMessage fields into the AbsResponse. The parsed object is
 * returned so that the caller can read its data fields.
 */
package com.ixradex.protocol;

import com.ixradex.utils.LogUtils;
import com.ixradex.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {
    public static JSONObject handleStatus(byte[] data, AbsResponse response)
            throws UnsupportedEncodingException, JSONException {
        // Null data or a blank body returns null and leaves the response status at its earlier
        // value, which is -1 by default.
        if (data != null) {
            String str = new String(data, response.getEncoding());
            LogUtils.logMethod("response:" + str);
            if (StringUtils.isNotBlank(str)) {
                JSONObject object = new JSONObject(str);
                // getInt and getString throw JSONException when a key is missing. Status is set
                // first, so a body with errorCode but no errorMessage leaves status set and msg
                // unchanged.
                int status = object.getInt("errorCode");
                response.setStatus(status);
                response.setMsg(object.getString("errorMessage"));

                return object;
            }
        }
        return null;
    }

    public static JSONObject handleStatus(InputStream inputStream, AbsResponse response)
            throws IOException, JSONException {
        // The stream is read to its end but not closed here, so closing it is the caller's job.
        byte[] data = readStream(inputStream);
        return handleStatus(data, response);
    }

    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Copies up to 1024 bytes per read until end of stream; an empty stream yields an empty
        // array.
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.flush();
        outSteam.close();

        return outSteam.toByteArray();
    }
}
