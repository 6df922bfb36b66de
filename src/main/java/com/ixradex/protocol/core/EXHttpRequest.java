/*
 * Contract for the request holder passed from NetRequestHandler to EXAbsHttpClient.execute. It
 * carries the URL, the method, GET parameters or a POST entity, headers and gzip flags, plus
 * cancellation through a registered connection.
 */
package com.ixradex.protocol.core;

import com.ixradex.protocol.AbsEXRequest;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * request
 *
 */
public interface EXHttpRequest {
	
	public String getRequestUrl();

    public String getMethod();

    public Map<String, String> getParameters();

    public HttpEntity getContent();

    public Map<String, String> getHeaderData();

    public boolean isCompress();
    
    public boolean isAcceptCompress();

    public void setRequestUrl(String url);

    public void setMethod(String method);

    public void setParameters(Map<String, String> parameters);

    public void setContent(HttpEntity enity);

    public void setHeaderData(Map<String, String> headerData);

    public void setCompress(boolean isCompress);
    
    public void setAcceptCompress(boolean isAcceptCompress);
    
    public AbsEXRequest.RTProgressListener getUploadListener();
    
    public void setUploadListener(AbsEXRequest.RTProgressListener listener);
	
	public void abort();
	
	/**
	 * execute calls this with a wrapper around the live request before sending, and abort then
	 * acts on that wrapper.
	 */
	public void setConnection(EXConnection connection);
    
}
