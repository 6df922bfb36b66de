/*
 * Builds a JSON POST body that carries a share id and optional extra data, and turns the server's
 * reply into a ShareContent object. getContent writes the body, and getRequestUrl names the
 * endpoint. getResponse reads the status through ResponseHandler.handleStatus and parses "results"
 * when the status is OK. Otherwise it throws EXServiceException, which goes with every other
 * failure to catchResponseException, and the finally block closes a non-null stream.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.model.ShareContent;
import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.exception.EXServiceException;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleObjectResponse;
import com.ixradex.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 获取共享详细信息
 */
public class GetShareContentRequest extends
		AbsSupportHttpsPostRequest<SimpleObjectResponse<ShareContent>> {
	private String id;
	private JSONObject jData;

	public GetShareContentRequest(String id, JSONObject jData) {
		this.id = id;
		this.jData = jData;
	}

	@Override
	public HttpEntity getContent() throws EXServiceException {
		JSONObject jReq = new JSONObject();
		HttpEntity entity = null;
		try {
			jReq.put("ShareId", id);
			// When jData is null the "Data" key is left out of the body, so the body holds only
			// ShareId.
			if (jData != null) {
				jReq.put("Data", jData);
			}
			LogUtils.logMethod(jReq.toString());
			entity = new StringEntity(jReq.toString(), getEncoding());
		} catch (Exception e) {
			e.printStackTrace();
			// If catchRequestException returns normally, entity is still null and the method
			// returns null.
			catchRequestException(e);
		}
		return entity;
	}

	@Override
	public String getRequestUrl() {
		return UrlConstants.URL_GET_SHARE_CONTENT;
	}

	@Override
	public SimpleObjectResponse<ShareContent> getResponse(
			InputStream inputStream, long contentLength, String contentEncoding)
			throws EXServiceException {
		SimpleObjectResponse<ShareContent> response = new SimpleObjectResponse<ShareContent>();
		try {
			response.setEncoding(contentEncoding);
			JSONObject jsonRep = ResponseHandler.handleStatus(inputStream,
					response);
			int status = response.getStatus();
			String msg = response.getMsg();
			if (status == AbsResponse.CODE_OK) {
				// optJSONObject gives null when "results" is absent or is not an object, and that
				// null is passed straight to fromJson.
				response.setDataObj(ShareContent
						.fromJson(jsonRep.optJSONObject("results")));
			} else {
				// This throw is caught by the catch just below, so a non-OK status reaches
				// catchResponseException the same way a parse error does.
				throw new EXServiceException(status, msg);
			}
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
