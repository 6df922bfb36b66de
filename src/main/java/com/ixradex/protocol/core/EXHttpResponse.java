/*
 * Result of EXAbsHttpClient.execute: the status code is always set, while the content stream,
 * charset and length are filled only for a 200 reply that has a body.
 */
package com.ixradex.protocol.core;

import java.io.InputStream;

public interface EXHttpResponse {
	
	public static final int STATUS_OK = 1;
	
	public void setStatusCode(int statusCode);
	
	public int getStatusCode();
	
	public long getContentLength();
	
	public InputStream getContent();
	
	public void setContent(InputStream content);
	
	public String getContentEncoding();
	
	public void setContentEncoding(String contentEncoding);
	
	public void setContentLength(long contentLength);

}
