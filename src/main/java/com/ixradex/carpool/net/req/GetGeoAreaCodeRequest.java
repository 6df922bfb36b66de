/*
 * Looks up one area by its code with a GET request and returns it as an Area inside a
 * GetGeoAreaCodeResponse. The code goes into the URL query. getResponse checks the status, reads
 * the "results" object and closes the stream in a finally block.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.carpool.net.rep.GetGeoAreaCodeResponse;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Area;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.ResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public class GetGeoAreaCodeRequest extends
		AbsSupportHttpsGetRequest<GetGeoAreaCodeResponse> {
	/**
	 * Appended to the URL as the areaCode query value.
	 */
	private String areaCode;
	
	public GetGeoAreaCodeRequest(String areaCode){
		this.areaCode=areaCode;
	}
	@Override
	public Map<String, String> getParameters() {
		return null;
	}

	@Override
	public String getRequestUrl() {
		return UrlConstants.URL_GEO_AREA_CODE + "?areaCode=" +areaCode;
	}

	@Override
	public GetGeoAreaCodeResponse getResponse(final InputStream inputStream,
			long contentLength, String contentEncoding) throws EXServiceException {
		// Returned even on failure, with no area set, if catchResponseException returns.
		GetGeoAreaCodeResponse response = new GetGeoAreaCodeResponse();
		try {
			response.setEncoding(contentEncoding);
			JSONObject jRep = ResponseHandler.handleStatus(inputStream, response);

			int status = response.getStatus();
			String msg = response.getMsg();

			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}

			JSONObject jResult = jRep.optJSONObject("results");
			Area area=new Area();
			// The Area's name, index and code come from areaName, firstLetter and areaCode, and
			// optString gives an empty string for any missing key.
			area.setName(jResult.optString("areaName"));
			area.setIndex(jResult.optString("firstLetter"));
			area.setCode(jResult.optString("areaCode"));
			response.setArea(area);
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
