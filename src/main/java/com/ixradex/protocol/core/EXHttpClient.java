/*
 * Concrete requester whose instances all share one static AndroidHttpClient; each new instance
 * resets that shared client's timeouts to 25 seconds.
 */
package com.ixradex.protocol.core;

import android.net.http.AndroidHttpClient;

import org.apache.http.client.HttpClient;

public class EXHttpClient extends EXAbsHttpClient{

	private static HttpClient mClient = AndroidHttpClient.newInstance("");
	
	public EXHttpClient(){
		changeTimeout(defaultTimeOut);
		
	}
	
	@Override
	protected HttpClient getClient() {
		return mClient;
	}
}
