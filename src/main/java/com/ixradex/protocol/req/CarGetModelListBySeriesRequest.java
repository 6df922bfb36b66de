/*
 * Fetches the car models that belong to one car series. The request body carries the series id as
 * "CarCode", and each model in the reply is linked back to that series. carSeries is shared by
 * getContent and getResponse, so it must be set by a constructor or setCarSeries before the
 * request runs. It should not change between building the body and parsing the reply, or models
 * get attached to the wrong series.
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
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarGetModelListBySeriesRequest extends EXPostRequest<SimpleListResponse<CarBrand>> {
	private String url;
	private String httpsUrl;
	private boolean supportHttps;
	private CarBrand carSeries;
	public CarGetModelListBySeriesRequest(CarBrand carSeries,String url, String httpsUrl, boolean supportHttps){
		this.carSeries = carSeries;
		this.url = url;
		this.httpsUrl = httpsUrl;
		this.supportHttps = supportHttps;
	}
	
	/**
	 * Leaves url, httpsUrl and supportHttps at their defaults (null, null, false), so the URL
	 * getters return those values.
	 */
	public CarGetModelListBySeriesRequest(CarBrand carSeries){
		this.carSeries = carSeries;
	}
	
	public void setCarSeries(CarBrand carSeries) {
		this.carSeries = carSeries;
	}

	@Override
	public HttpEntity getContent() throws EXServiceException {
		try {
			JSONObject jsonObj = new JSONObject();
			// The body is {"CarCode": <series id>}. A null carSeries throws here and surfaces as
			// the -1 error below.
			jsonObj.put("CarCode", carSeries.getId());
			// Encodes with the request's own getEncoding, not a fixed charset.
			return new StringEntity(jsonObj.toString(), getEncoding());
		} catch (Exception e) {
			e.printStackTrace();
			throw new EXServiceException(-1, "响应解析错误！");
		}
		
	}

	@Override
	public String getRequestUrl() {
		return url;
	}

	@Override
	public String getRequestUrlHttps() {
		return httpsUrl;
	}

	@Override
	public boolean requestUrlSupportHttps() {
		return supportHttps;
	}
	
	@Override
	public SimpleListResponse<CarBrand> getResponse(InputStream inputStream,
			long contentLength, String contentEncoding)
			throws EXServiceException {
		SimpleListResponse<CarBrand> response;
		try {
			response = new SimpleListResponse<CarBrand>();
			response.setEncoding(contentEncoding);
			JSONObject jsonRep = ResponseHandler.handleStatus(inputStream, response);
			int status = response.getStatus();
			String msg = response.getMsg();
			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}
			JSONArray jArray = jsonRep.getJSONArray("carModels");
			if (jArray != null && jArray.length() > 0) {
				int size = jArray.length();
				List<CarBrand> dataList = new ArrayList<CarBrand>();
				for (int index = 0; index < size; index++) {
					JSONObject jResult = jArray.getJSONObject(index);
					CarBrand carModel = CarBrand.fromJson(jResult);
					// Each model keeps a reference to its parent series through setfBrand. The
					// list keeps server order and, unlike the brand list, is not sorted.
					carModel.setfBrand(carSeries);
					dataList.add(carModel);
				}
				response.setDataList(dataList);
			}
			return response;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new EXServiceException(-1, "响应解析错误！");
		} catch (Exception e) {
			if (e instanceof EXServiceException) {
				throw new EXServiceException((EXServiceException)e);
			} else {
				throw new EXServiceException(e);
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
