/*
 * Fetches the cities of one province with a GET request that carries the province code in the URL
 * query string. getResponse checks the status and raises EXServiceException on a non-OK code. It
 * then parses each entry of the "areas" array into a City and closes the stream in a finally
 * block.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.City;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitysGetCityListRequest extends
		AbsSupportHttpsGetRequest<SimpleListResponse<City>> {

	/**
	 * Read only when getRequestUrl runs, so a call to setProvinceCode before the request is built
	 * changes the URL.
	 */
	private String provinceCode = null;

	public CitysGetCityListRequest(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	@Override
	public Map<String, String> getParameters() {
		// Returns null because the only parameter is already part of the URL.
		return null;
	}

	@Override
	public String getRequestUrl() {
		// A null code is appended as the literal text null.
		return UrlConstants.URL_CITY_GET_CITY_BY_PROVINCE + "?provinceCode="
				+ provinceCode;
	}

	@Override
	public SimpleListResponse<City> getResponse(final InputStream inputStream,
			long contentLength, String contentEncoding)
			throws EXServiceException {
		// Created before the try, so a failed parse still returns a response with no data list, if
		// catchResponseException returns.
		SimpleListResponse<City> response = new SimpleListResponse<City>();
		try {
			response.setEncoding(contentEncoding);
			JSONObject jRep = ResponseHandler
					.handleStatus(inputStream, response);

			int status = response.getStatus();
			String msg = response.getMsg();

			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}

			ArrayList<City> resultList = new ArrayList<City>();
			JSONArray jList = jRep.optJSONArray("areas");
			// A missing or empty "areas" array yields an empty list, not null.
			if (jList != null && jList.length() > 0) {
				for (int i = 0; i < jList.length(); i++) {
					// Uses the cityFromJson parser for this endpoint's layout.
					resultList.add(City.cityFromJson(jList.getJSONObject(i)));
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
