/*
 * Asks the Baidu Map place suggestion service for completions of a typed word within a region and
 * returns the suggested place names as strings. getParameters builds the GET query. getResponse
 * reads the service's own JSON format directly rather than the status format used by the other
 * requests.
 */
package com.ixradex.protocol.req;

import com.ixradex.exception.EXServiceException;
import com.ixradex.protocol.EXGetRequest;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleListResponse;
import com.ixradex.utils.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InputSuggestionRequest extends EXGetRequest<SimpleListResponse<String>> {
	//返回类型
	private String output = "json";
	//秘钥
	private String ak = "YOUR_BAIDU_MAP_AK";
	private String sn;
	private String timestamp;
	//查询关键字
	private String word;
	//城市
	private String region;
	
	public InputSuggestionRequest(String word, String region) {
		super();
		this.word = word;
		this.region = region;
	}
	
	public void setWord(String word) {
		this.word = word;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> query = new HashMap<String, String>();
		query.put("output", output);
		query.put("q", word);
		// A null or blank region falls back to a fixed nationwide default, so the query always
		// carries a region.
		if(StringUtils.isNotBlank(region)){
			query.put("region", region);
		}else{
			query.put("region", "全国");
		}
		query.put("ak", ak);
		return query;
	}

	@Override
	public String getRequestUrl() {
		return "http://api.map.baidu.com/place/v2/suggestion";
	}

	@Override
	public boolean requestUrlSupportHttps() {
		// Always plain HTTP, and the HTTPS getter returns the same URL.
		return false;
	}
	
	@Override
	public String getRequestUrlHttps() {
		return getRequestUrl();
	}

	@Override
	public SimpleListResponse<String> getResponse(InputStream inputStream, long contentLength, String contentEncoding) throws EXServiceException {
		SimpleListResponse<String> response = new SimpleListResponse<String>();
		try {
			// The body is decoded with getEncoding, and contentEncoding is ignored.
			JSONObject jRep = new JSONObject(new String(ResponseHandler.readStream(inputStream), getEncoding()));
			// Only a "message" of "ok", in any case, fills the list. Any other message returns a
			// response whose data list was never set.
			if("ok".equalsIgnoreCase(jRep.optString("message"))){
				List<String> dataList = new ArrayList<String>();
				JSONArray jArray = jRep.optJSONArray("result");
				if(jArray != null && jArray.length()>0){
					for(int index = 0;index < jArray.length();index++){
						// A result without "name" throws, and the whole call fails through the
						// catch as an EXServiceException.
						dataList.add(jArray.getJSONObject(index).getString("name"));
					}
				}
				response.setDataList(dataList);
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			throw new EXServiceException(e);
		}
	}
}
