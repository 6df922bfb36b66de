/*
 * Posts a caller-supplied JSON object as the body of a user-event request and reports success as a
 * Boolean. getContent serializes the object with the request's encoding. getResponse reads the
 * status from the reply and turns any non-OK code into an EXServiceException. It closes the stream
 * in a finally block.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.exception.EXServiceException;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleObjectResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AddUserEventRequest extends
		AbsSupportHttpsPostRequest<SimpleObjectResponse<Boolean>> {

	/**
	 * Body to send; when it is null, getContent builds no entity and returns null.
	 */
	private JSONObject jReq = null;

	public AddUserEventRequest(JSONObject jReq) {
		this.jReq = jReq;
	}

	@Override
	public HttpEntity getContent() throws EXServiceException {
		try {
			if (jReq != null) {
				return new StringEntity(jReq.toString(), getEncoding());
			}
		} catch (Exception e) {
			e.printStackTrace();
			catchRequestException(e);
		}
		return null;
	}

	@Override
	public String getRequestUrl() {
		return UrlConstants.URL_ADD_USER_EVENT;
	}

	@Override
	public SimpleObjectResponse<Boolean> getResponse(final InputStream inputStream, long contentLength, String contentEncoding) throws EXServiceException {
		SimpleObjectResponse<Boolean> response = null;
		try {
			response = new SimpleObjectResponse<Boolean>();
			// Defaults to false and is set to true only after the status check below passes.
			response.setDataObj(false);
			response.setEncoding(contentEncoding);
			ResponseHandler.handleStatus(inputStream, response);

			int status = response.getStatus();
			String msg = response.getMsg();

			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}
			response.setDataObj(true);
		} catch (Exception e) {
			e.printStackTrace();
			catchResponseException(e);
			// Any failure, including the non-OK status thrown above, yields a null result once
			// catchResponseException returns.
			response = null;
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
