/*
 * Fetches the series that belong to one car brand, mirroring the model-by-series request one level
 * up. The body sends the brand id as "CarCode", and each parsed series is linked back to carBrand.
 * The reply must carry an OK status and a "carSeries" array.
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
import org.json.JSONObject;

public class CarGetSeriesListByBrandRequest extends EXPostRequest<SimpleListResponse<CarBrand>> {
	private String url;
	private String httpsUrl;
	private boolean supportHttps;
	private CarBrand carBrand;
	public CarGetSeriesListByBrandRequest(CarBrand carBrand,String url, String httpsUrl, boolean supportHttps){
		this.carBrand = carBrand;
		this.url = url;
		this.httpsUrl = httpsUrl;
		this.supportHttps = supportHttps;
	}

	@Override
	public HttpEntity getContent() throws EXServiceException {
		try {
			JSONObject jsonObj = new JSONObject();
			// A null carBrand fails here and is reported as code -1.
			jsonObj.put("CarCode", carBrand.getId());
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
	public SimpleListResponse<CarBrand> getResponse(InputStream inputStream,
			long contentLength, String contentEncoding)
			throws EXServiceException {
		SimpleListResponse<CarBrand> response;
		try {
			response = new SimpleListResponse<CarBrand>();
			response.setEncoding(contentEncoding);
			JSONObject jsonRep = ResponseHandler.handleStatus(inputStream,
					response);
			int status = response.getStatus();
			String msg = response.getMsg();
			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}
			// A missing "carSeries" key throws into the catch. An empty array returns the response
			// with no data list set.
			JSONArray jArray = jsonRep.getJSONArray("carSeries");
			if (jArray != null && jArray.length() > 0) {
				int size = jArray.length();
				List<CarBrand> dataList = new ArrayList<CarBrand>();
				for (int index = 0; index < size; index++) {
					JSONObject jResult = jArray.getJSONObject(index);
					CarBrand carSeries = CarBrand.fromJson(jResult);
					// Links each series to the brand it was requested for, so later model requests
					// can trace back to the brand.
					carSeries.setfBrand(carBrand);
					dataList.add(carSeries);
				}
				response.setDataList(dataList);
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			// If catchResponseException returns rather than throws, the method ends at the final
			// return and yields null, not a partly filled response as the brand-list request does.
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
		return null;
	}

	@Override
	public String getRequestUrlHttps() {
		return httpsUrl;
	}

	@Override
	public boolean requestUrlSupportHttps() {
		return supportHttps;
	}
	
}
