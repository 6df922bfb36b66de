/*
 * Mutable holder for one HTTP call that NetRequestHandler fills and EXAbsHttpClient.execute reads.
 * The method string decides how the call is built: for get the parameters become a query string,
 * and for post the entity becomes the body. The two flags control gzip for the outgoing body and
 * for the reply. execute stores the live connection through setConnection, so abort can later
 * cancel the call.
 */
package com.ixradex.protocol.core;

import com.ixradex.protocol.AbsEXRequest;

import java.util.Map;

import org.apache.http.HttpEntity;

public class DefaultEXHttpRequest implements EXHttpRequest {
	
	private String url;
	/**
	 * Compared case-insensitively by the client, so GET and get are treated the same.
	 */
	private String method;								//get or post
	private HttpEntity httpEntity;						//post内容
	private Map<String, String> parameters;				//get 内容(参数)
	private Map<String, String> headerData;				//报文头
	private boolean isCompress;		// 是否gzip压缩请求数据
	private boolean isAcceptCompress;	// request 是否接受压缩数据
	private AbsEXRequest.RTProgressListener rtProgressListener;
	private EXConnection rtConnection;
	
    public String getMethod() {
        return method;
    }

    public String getRequestUrl() {
        return url;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public HttpEntity getContent() {
        return httpEntity;
    }

    public Map<String, String> getHeaderData() {
        return headerData;
    }

    public boolean isCompress() {
        return isCompress;
    }
    
    public boolean isAcceptCompress() {
    	return isAcceptCompress;
    }
    
	@Override
	public AbsEXRequest.RTProgressListener getUploadListener() {
		return rtProgressListener;
	}

	@Override
	public void setUploadListener(AbsEXRequest.RTProgressListener listenser) {
		this.rtProgressListener = listenser;
	}
	
	@Override
	public void abort() {
		// A connection that is already aborted is skipped. The field is then cleared, so a
		// repeated abort, or one made before execute has registered a connection, does nothing.
		if (rtConnection != null && !rtConnection.isAborted()){
			rtConnection.abort();
		}
		rtConnection = null;
	}


    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestUrl(String url) {
        this.url = url;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }


    public void setContent(HttpEntity entity) {
        this.httpEntity = entity;
    }

    public void setHeaderData(Map<String, String> headerData) {
        this.headerData = headerData;
    }

    public void setCompress(boolean isCompress) {
        this.isCompress = isCompress;
    }
    
    public void setAcceptCompress(boolean isAcceptCompress) {
    	this.isAcceptCompress = isAcceptCompress;
    }

	@Override
	public void setConnection(EXConnection rtConnection) {
		this.rtConnection = rtConnection;
	}


}
