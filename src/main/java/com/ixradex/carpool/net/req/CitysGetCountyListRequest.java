/*
 * Fetches the areas below one city code. getRequestUrl picks the endpoint from type and puts the
 * code in the query string. getResponse reads the status through ResponseHandler.handleStatus,
 * turns each entry of "areas" into an Area with Area.fromJson, and closes the stream in every
 * case. A non-OK status is thrown as EXServiceException inside the try, so it reaches
 * catchResponseException just like a parse error.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Area;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the areas under one city. type chooses which of two endpoints is queried.
 */
public class CitysGetCountyListRequest extends
		AbsSupportHttpsGetRequest<SimpleListResponse<Area>> {

	/**
	 * Sent as the cityCode query value by string concatenation, so a null code is sent as the text
	 * "null".
	 */
	private String cityCode;

	public CitysGetCountyListRequest(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	
	/**
	 * 0, the default, selects the GEO endpoint. Any other value selects the ADMIN endpoint.
	 */
	private int type = 0;
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The city code travels in the URL, so no separate parameters are supplied.
	 */
	@Override
	public Map<String, String> getParameters() {
		return null;
	}

	@Override
	public String getRequestUrl() {
		// The URL is built when the request is sent, so setType or setCityCode calls made before
		// then take effect. cityCode is appended unescaped.
		return (type==0?UrlConstants.URL_CITY_GET_COUNTY_GEO:UrlConstants.URL_CITY_GET_COUNTY_ADMIN)
				+ "?cityCode=" + cityCode;
	}

	@Override
	public SimpleListResponse<Area> getResponse(final InputStream inputStream,
			long contentLength, String contentEncoding) throws EXServiceException {
		// A failure still returns this object without a data list, unless catchResponseException
		// throws.
		SimpleListResponse<Area> response = new SimpleListResponse<Area>();
		try {
			response.setEncoding(contentEncoding);
			JSONObject jRep = ResponseHandler.handleStatus(inputStream, response);

			int status = response.getStatus();
			String msg = response.getMsg();
			
			if (status != AbsResponse.CODE_OK) {
				// This throw lands in the catch below, so a failed status goes through
				// catchResponseException instead of leaving the method directly.
				throw new EXServiceException(status, msg);
			}

			ArrayList<Area> resultList = new ArrayList<Area>();
			// The entries are read from "areas". If it is missing, the list is empty.
			JSONArray jList = jRep.optJSONArray("areas");
			if (jList != null && jList.length() > 0) {
				for (int i = 0; i < jList.length(); i++) {
					// getJSONObject throws if an entry is not a JSON object, and that too is
					// handled by the catch below.
					resultList.add(Area.fromJson(jList.getJSONObject(i)));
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
