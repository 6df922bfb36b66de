/*
 * Base for POST requests whose HTTPS URL is the subclass's plain request URL passed through
 * UrlConstants.modifyToHttpsUrl.
 */
package com.ixradex.carpool.net.req;

import com.ixradex.carpool.net.UrlConstants;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.EXPostRequest;

public abstract class AbsSupportHttpsPostRequest<T extends AbsResponse> extends EXPostRequest<T> {
	@Override
	public String getRequestUrlHttps() {
		return UrlConstants.modifyToHttpsUrl(getRequestUrl());
	}
}
