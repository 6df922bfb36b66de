/*
 * Fetches the full province list with a parameterless GET request. getResponse checks the status
 * and raises EXServiceException on a non-OK code. It then parses each entry of the "areas" array
 * into a Province and closes the stream in a finally block.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Province;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitysGetProvinceListRequest extends
		AbsSupportHttpsGetRequest<SimpleListResponse<Province>> {

	@Override
	public Map<String, String> getParameters() {
		// Returns null because this request takes no query parameters.
		return null;
	}

	@Override
	public String getRequestUrl() {
		return UrlConstants.URL_CITY_GET_PROVINCES;
	}

	@Override
	public SimpleListResponse<Province> getResponse(final InputStream inputStream,
			long contentLength, String contentEncoding) throws EXServiceException {
		// Created before the try, so a failed parse still returns a response with no data list, if
		// catchResponseException returns.
		SimpleListResponse<Province> response = new SimpleListResponse<Province>();
		try {
			response.setEncoding(contentEncoding);
			JSONObject jRep = ResponseHandler.handleStatus(inputStream, response);

			int status = response.getStatus();
			String msg = response.getMsg();
			
			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}

			ArrayList<Province> resultList = new ArrayList<Province>();
			// Province replies use the same "areas" key as the city list; a missing or empty array
			// gives an empty list.
			JSONArray jList = jRep.optJSONArray("areas");
			if (jList != null && jList.length() > 0) {
				for (int i = 0; i < jList.length(); i++) {
					// Uses the provinceFromJson parser, as the city list does.
					resultList.add(Province.provinceFromJson(jList.getJSONObject(i)));
				}
			}

			response.setDataList(resultList);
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
