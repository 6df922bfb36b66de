/*
 * Fetches the list of carpool date strings with a bodyless POST and returns them sorted.
 * getResponse reads the status and raises EXServiceException for a non-OK code. It then copies the
 * "results" array into a list and closes the input stream in a finally block.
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

public class CarPoolGetDateListRequest extends
		AbsSupportHttpsPostRequest<SimpleListResponse<String>> {

	@Override
	public HttpEntity getContent() throws EXServiceException {
		// Returns null, so the POST carries no body.
		return null;
	}

	@Override
	public String getRequestUrl() {
		return UrlConstants.URL_CAR_POOL_GET_DATE_LIST;
	}

	@Override
	public SimpleListResponse<String> getResponse(
			final InputStream inputStream, long contentLength, String contentEncoding) throws EXServiceException {
		// Created before the try, so if parsing fails and catchResponseException returns, the
		// caller still gets an object, with no data list set.
		SimpleListResponse<String> response = new SimpleListResponse<String>();
		try {
			response.setEncoding(contentEncoding);
			JSONObject jRep = ResponseHandler.handleStatus(inputStream, response);

			int status = response.getStatus();
			String msg = response.getMsg();
			
			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}

			ArrayList<String> dateList = new ArrayList<String>();

			// A missing or empty "results" array leaves an empty list rather than null.
			JSONArray jList = jRep.optJSONArray("results");
			if (jList != null && jList.length() > 0) {
				for (int i = 0; i < jList.length(); i++) {
					dateList.add(jList.getString(i));
				}
				
				// Sorts in lexicographic string order, so "10" comes before "9".
				Collections.sort(dateList);
			}
			response.setDataList(dateList);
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
