/*
 * Searches carpools between two area codes at a given time, optionally near the user's position,
 * and wraps the reply in a CarPoolResult. getContent builds the JSON body from the fields set in
 * the constructor. getResponse checks the status, then fills the result with carpools parsed from
 * "results", a sorted list of integer times from "schedule" and the two area names. It closes the
 * stream in a finally block.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.model.CarPool;
import com.ixradex.carpool.model.CarPoolResult;
import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.EXGeoPoint;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleObjectResponse;
import com.ixradex.utils.JsonParserUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class CarPoolSearchRequest extends
		AbsSupportHttpsPostRequest<SimpleObjectResponse<CarPoolResult>> {

	private String toAreaCode;
	private String fromAreaCode;
	private String fromTime;
	private EXGeoPoint userLocation;

	/**
	 * Mind the parameter order: the start code comes first and maps to FromAreaCode, and the end
	 * code maps to ToAreaCode.
	 */
	public CarPoolSearchRequest(String startCode, String endCode,
			String time, EXGeoPoint userLoc) {
		
		this.toAreaCode = endCode;
		this.fromAreaCode = startCode;
		this.fromTime = time;
		this.userLocation = userLoc;
	}

	@Override
	public HttpEntity getContent() throws EXServiceException {
		StringEntity stringEntity = null;
		try {
			JSONObject jReq = new JSONObject();

			jReq.put("ToAreaCode", toAreaCode);
			jReq.put("FromAreaCode", fromAreaCode);
			jReq.put("FromTime", fromTime);

			// When no location is given, the UserLocation key is left out of the body entirely.
			if (userLocation != null) {
				JSONObject jLocation = new JSONObject();
				// The point stores millionths of a degree, so dividing by one million gives
				// degrees; for example, 31230416 becomes about 31.23.
				jLocation.put("Lng",
						userLocation.getLngE6() * 1.0f / 1000000.0);
				jLocation.put("Lat",
						userLocation.getLatE6() * 1.0f / 1000000.0);
				jReq.put("UserLocation", jLocation);
			} 

			stringEntity = new StringEntity(jReq.toString(), getEncoding());
		} catch (Exception e) {
			e.printStackTrace();
			catchRequestException(e);
		}
		// Stays null if building the body failed and catchRequestException returned.
		return stringEntity;
	}

	@Override
	public String getRequestUrl() {
		return UrlConstants.URL_CAR_POOL_SEARCH;
	}

	@Override
	public SimpleObjectResponse<CarPoolResult> getResponse(final InputStream inputStream,
			long contentLength, String contentEncoding) throws EXServiceException {
		SimpleObjectResponse<CarPoolResult> response = new SimpleObjectResponse<CarPoolResult>();
		CarPoolResult carPoolResult = new CarPoolResult();
		// The result is attached before parsing, so on failure the caller receives it holding
		// whatever was filled before the error.
		response.setDataObj(carPoolResult);
		try {
			response.setEncoding(contentEncoding);
			JSONObject jRep = ResponseHandler
					.handleStatus(inputStream, response);

			int status = response.getStatus();
			String msg = response.getMsg();

			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}

			ArrayList<CarPool> resultList = new ArrayList<CarPool>();
			JSONArray jList = jRep.optJSONArray("results");
			if (jList != null && jList.length() > 0) {
				for (int i = 0; i < jList.length(); i++) {
					// Each element must be a JSON object; CarPool.fromJson does the field mapping.
					resultList.add(CarPool.fromJson(jList.getJSONObject(i)));
				}
			} 

			carPoolResult.setCarPoolList(resultList);
			
			ArrayList<Integer> timeList = new ArrayList<Integer>();

			JSONArray jListTime = jRep.optJSONArray("schedule");
			if (jListTime != null && jListTime.length() > 0) {
				for (int i = 0; i < jListTime.length(); i++) {
					timeList.add(jListTime.getInt(i));
				}
				
				Collections.sort(timeList);
			}
			carPoolResult.setTimeList(timeList);

			// A missing area name falls back to a fixed placeholder string rather than null.
			carPoolResult.setFromAreaName(JsonParserUtil.readString(jRep, "fromAreaName", "未知"));
			carPoolResult.setToAreaName(JsonParserUtil.readString(jRep, "toAreaName", "未知"));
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
