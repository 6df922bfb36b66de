/*
 * Base for GET requests whose HTTPS URL is the subclass's plain request URL passed through
 * UrlConstants.modifyToHttpsUrl.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.EXGetRequest;

public abstract class AbsSupportHttpsGetRequest<T extends AbsResponse> extends EXGetRequest<T> {
	@Override
	public String getRequestUrlHttps() {
		return UrlConstants.modifyToHttpsUrl(getRequestUrl());
	}
}
