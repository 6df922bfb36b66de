/*
 * Checks for a newer app build. The request posts SoftId and VersionNum as JSON to the
 * version-check URL, and the "lastedSoft" object in the reply is mapped onto a Version. Callers
 * set both fields through the setters before the body is built. getResponse fills the Version only
 * when the status is OK and lastedSoft is a non-empty object; otherwise it throws for a bad status
 * or returns a response with no data object. Every exception goes to catchResponseException, and
 * the finally block closes a non-null stream.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Version;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleObjectResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检测更新 请求参数：SoftId, VersionNum
 * 
 * 返回数据结构： lastedSoft (object): 含更新信息的soft对象
 */

public class UpdateVersionRequest extends
		AbsSupportHttpsPostRequest<SimpleObjectResponse<Version>> {
	private Integer softId;

	private Integer versionNum;

	public void setSoftId(Integer softId) {
		this.softId = softId;
	}

	public void setVersionNum(Integer versionNum) {
		this.versionNum = versionNum;
	}

	@Override
	public HttpEntity getContent() throws EXServiceException {
		JSONObject jReq = new JSONObject();
		HttpEntity entity = null;
		try {
			// org.json's put with a null value removes the key, so a setter that was never called
			// leaves its key out of the body.
			jReq.put("SoftId", softId);
			jReq.put("VersionNum", versionNum);
			entity = new StringEntity(jReq.toString(), getEncoding());
		} catch (Exception e) {
			catchRequestException(e);
		}
		return entity;
	}

	@Override
	public String getRequestUrl() {
		return UrlConstants.URL_CHECK_VERSION;
	}

	@Override
	public SimpleObjectResponse<Version> getResponse(InputStream inputStream,
			long contentLength, String contentEncoding)
			throws EXServiceException {

		SimpleObjectResponse<Version> response = new SimpleObjectResponse<Version>();
		try {
			response.setEncoding(contentEncoding);
			JSONObject jsonRep = ResponseHandler.handleStatus(inputStream,
					response);
			int status = response.getStatus();
			String msg = response.getMsg();
			if (status == AbsResponse.CODE_OK) {
				// getJSONObject throws JSONException when "lastedSoft" is missing or is not an
				// object, so that case ends in catchResponseException. An empty object only leaves
				// the response without a data object.
				JSONObject jLastedSoft = jsonRep.getJSONObject("lastedSoft");
				if (jLastedSoft != null && jLastedSoft.length() > 0) {
					Version latestVersion = new Version();
					latestVersion.setVersionCode(jLastedSoft.optInt("versionNum"));
					latestVersion.setVersion(jLastedSoft.optString("version"));
					latestVersion.setUrl(jLastedSoft.optString("downloadUrl"));
					// Unlike the optX reads above, getBoolean throws when isLatest or
					// isForceUpdate is missing or not a boolean, and the whole response then
					// fails.
					latestVersion.setIsLatest(jLastedSoft.getBoolean("isLatest"));
					latestVersion.setIsForceUpdate(jLastedSoft.getBoolean("isForceUpdate"));
					List<String> description = new ArrayList<String>();

					// isNull is true both for an absent key and for JSON null, so in either case
					// the Version has no description.
					if (!jLastedSoft.isNull("softUpgradeContents")) {
						JSONArray jSoftArray = jLastedSoft
								.getJSONArray("softUpgradeContents");
						if (jSoftArray != null && jSoftArray.length() > 0) {
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < jSoftArray.length(); i++) {
								JSONObject jContent = jSoftArray.getJSONObject(i);
								description.add(jContent.getString("upgradeContents"));
								// description grows by one entry per pass, so description.get(i)
								// is the string just added. For example, entries "A" and "B" give
								// the description "A\nB\n".
								sb.append(description.get(i)+"\n");
							}
							latestVersion.setDescribe(sb.toString());
						}
					}
					response.setDataObj(latestVersion);
				}
			} else {
				// Caught just below and handed to catchResponseException along with the parse
				// errors.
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
