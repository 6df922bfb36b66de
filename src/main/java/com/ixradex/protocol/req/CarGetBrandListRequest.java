/*
 * Fetches the car brand list. It sends a POST with no body to the configured URL and turns the
 * JSON reply into a sorted list of CarBrand objects. The URL getters hand back constructor values.
 * getResponse checks the status first, fails on any non-OK value, then parses the "carBrands"
 * array.
 */
package com.ixradex.protocol.req;

import com.ixradex.exception.EXServiceException;
import com.ixradex.model.CarBrand;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.EXPostRequest;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class CarGetBrandListRequest extends EXPostRequest<SimpleListResponse<CarBrand>> {
	private String url;
	private String httpsUrl;
	private boolean supportHttps;
	
	public CarGetBrandListRequest(String url,String httpsUrl, boolean supportHttps){
		this.url = url;
		this.httpsUrl = httpsUrl;
		this.supportHttps = supportHttps;
	}

	@Override
	public HttpEntity getContent() throws EXServiceException {
		// Null entity: this request carries no JSON parameters, unlike the series and model
		// requests.
		return null;
	}

	@Override
	public String getRequestUrl() {
		return url;
	}
	
	@Override
	public boolean requestUrlSupportHttps() {
		return supportHttps;
	}
	
	@Override
	public String getRequestUrlHttps() {
		return httpsUrl;
	}

	@Override
	public SimpleListResponse<CarBrand> getResponse(InputStream inputStream,
			long contentLength, String contentEncoding)
			throws EXServiceException {
		SimpleListResponse<CarBrand> response = new SimpleListResponse<CarBrand>();
		try {
			response.setEncoding(contentEncoding);
			// After handleStatus runs, the response holds the status and message read below, and
			// jsonRep is the parsed body.
			JSONObject jsonRep = ResponseHandler.handleStatus(inputStream, response);
			int status = response.getStatus();
			String msg = response.getMsg();
			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}
			// getJSONArray throws if "carBrands" is absent, which lands in the catch below. An
			// empty array leaves the data list unset rather than empty.
			JSONArray jArray = jsonRep.getJSONArray("carBrands");
			if(jArray != null && jArray.length()>0){
				int size = jArray.length();
				List<CarBrand> dataList = new ArrayList<CarBrand>();
				for(int index = 0;index < size;index++){
					JSONObject jResult = jArray.getJSONObject(index);
					dataList.add(CarBrand.fromJson(jResult));
				}
				// Sorts by CarBrand's natural ordering, so callers get brands in that order rather
				// than in server order.
				Collections.sort(dataList);
				response.setDataList(dataList);
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			// If catchResponseException returns instead of throwing, control falls through to the
			// final return with the response as filled so far.
			catchResponseException(e);
		} finally{
			// The stream is closed on every path, success or failure, and a close error is only
			// printed.
			if(inputStream != null){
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
