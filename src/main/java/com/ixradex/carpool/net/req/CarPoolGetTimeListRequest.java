/*
 * Fetches the list of carpool times as integers with a bodyless POST and returns them sorted in
 * ascending order. getResponse reads the status and raises EXServiceException for a non-OK code.
 * It then copies the "results" array and closes the input stream in a finally block.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.exception.EXServiceException;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class CarPoolGetTimeListRequest extends
		AbsSupportHttpsPostRequest<SimpleListResponse<Integer>> {

	@Override
	public HttpEntity getContent() throws EXServiceException {
		// Returns null, so the POST carries no body.
		return null;
	}

	@Override
	public String getRequestUrl() {
		return UrlConstants.URL_CAR_POOL_GET_TIMES;
	}

	@Override
	public SimpleListResponse<Integer> getResponse(final InputStream inputStream, long contentLength, String contentEncoding) throws EXServiceException {
		// Created before the try, so a failed parse still returns an object, with no data list
		// set, if catchResponseException returns.
		SimpleListResponse<Integer> response = new SimpleListResponse<Integer>();
		try {
			response.setEncoding(contentEncoding);
			JSONObject jRep = ResponseHandler.handleStatus(inputStream, response);

			int status = response.getStatus();
			String msg = response.getMsg();
			
			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}

			ArrayList<Integer> timeList = new ArrayList<Integer>();

			JSONArray jList = jRep.optJSONArray("results");
			if (jList != null && jList.length() > 0) {
				for (int i = 0; i < jList.length(); i++) {
					// getInt throws a JSONException for an element it cannot read as a number.
					// That jumps to the catch block and leaves the data list unset.
					timeList.add(jList.getInt(i));
				}
				
				// Sorts in numeric order, so 9 comes before 10, unlike the string sort of the
				// date-list request.
				Collections.sort(timeList);
			}
			response.setDataList(timeList);
		} catch (Exception e) {
			e.printStackTrace();
			catchResponseException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}
}
