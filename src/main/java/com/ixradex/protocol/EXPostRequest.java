/*
 * Request base for POST calls that fixes the method name and asks subclasses for the body entity,
 * whose building may fail with EXServiceException.
 */
package com.ixradex.protocol;

import com.ixradex.exception.EXServiceException;

import org.apache.http.HttpEntity;

public abstract class EXPostRequest<T extends AbsResponse> extends AbsEXRequest<T> {

	@Override
	public String getMethod() {
		return "Post";
	}
	public  abstract HttpEntity getContent() throws EXServiceException;

}
