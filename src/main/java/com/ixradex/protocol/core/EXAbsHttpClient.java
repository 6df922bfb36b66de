/*
 * Turns an EXHttpRequest into an Apache HttpClient call and wraps the reply. execute builds a GET
 * or POST, registers an abortable wrapper on the request, copies the headers and optionally asks
 * for gzip replies. It then runs the call on the client the subclass supplies and converts the
 * result. POST bodies may be gzipped in memory first, GET parameters are appended to the URL, and
 * every failure surfaces as EXNetException.
 */
package com.ixradex.protocol.core;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.ixradex.exception.EXNetException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public abstract class EXAbsHttpClient implements EXHttpRequester {

	private final static boolean DEBUG = true;
	/**
	 * Bodies shorter than this many bytes are sent uncompressed even when compression is
	 * requested.
	 */
	private static final long MIN_GZIP_BYTES = 1024L;
	/**
	 * 25000 ms, which EXHttpClient uses for both the connect and the read timeout.
	 */
	public static final int defaultTimeOut = 20000 + 5000;

	//响应未声明编码时使用的默认编码
	private String DEFAULT_ENCODING = "UTF-8";
	
	protected abstract HttpClient getClient();
	
	/**
	 * Writes into the parameters of the client from getClient, so when that client is shared,
	 * every user of it gets the new connect and socket timeouts.
	 */
	public void changeTimeout(int timeOut){
		HttpConnectionParams.setConnectionTimeout(getClient().getParams(), timeOut);
		HttpConnectionParams.setSoTimeout(getClient().getParams(), timeOut);
	}

	public EXHttpResponse execute(EXHttpRequest rtHttpRequest) throws EXNetException {
		try {
			HttpUriRequest httpRequest = null;
			if ("post".equalsIgnoreCase(rtHttpRequest.getMethod())) {
				httpRequest = createHttpPostRequest(rtHttpRequest);
			} else if ("get".equalsIgnoreCase(rtHttpRequest.getMethod())) {
				httpRequest = createHttpGetRequest(rtHttpRequest);
			}
			// Registered before sending so that abort on the request can cancel the call while
			// getClient().execute is still blocking.
			rtHttpRequest.setConnection(new RTConnectionImpl(httpRequest));

			// 加入header数据
			addHeaderToReqest(httpRequest, rtHttpRequest.getHeaderData());
			if (rtHttpRequest.isAcceptCompress()){
	    		AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpRequest);
	    	}
			if (DEBUG){
				Log.i("exiu","url="+httpRequest.getURI());
				Header[] requestHeaders = httpRequest.getAllHeaders();
				for (Header h : requestHeaders) {
				  Log.i("exiu",h.getName() + "--" + h.getValue());
				}
			}
			HttpResponse httpResponse = getClient().execute(httpRequest);
			if (DEBUG){
				Log.i("exiu","url="+httpRequest.getURI());
				Header[] responseHeaders = httpResponse.getAllHeaders();
				for (Header h : responseHeaders) {
				  Log.i("exiu","respones  "+h.getName() + "--" + h.getValue());
				}
			}
			return createRTHttpResponse(rtHttpRequest, httpResponse);
		} catch (Exception e) {
			e.printStackTrace();
			throw new EXNetException(e);
		}
	}

	/**
	 * 封装结果
	 * 
	 * @param rtHttpRequest
	 * @param httpResponse
	 * @return
	 * @throws IOException
	 */
	private EXHttpResponse createRTHttpResponse(EXHttpRequest rtHttpRequest,
			HttpResponse httpResponse) throws IOException {
		EXHttpResponse rtHttpResponse = new DefaultEXHttpResponse();
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		rtHttpResponse.setStatusCode(statusCode);
		
		// Only a 200 reply gets a body; any other status returns just the code, with no content,
		// encoding or length set.
		if (statusCode == 200){
			HttpEntity httpEntity = httpResponse.getEntity();

			if (httpEntity != null) {
				// getUngzippedContent wraps the stream in a gzip decoder when the entity declares
				// gzip content encoding, so callers read plain bytes.
				InputStream in = AndroidHttpClient.getUngzippedContent(httpEntity);
				String charSet = EntityUtils.getContentCharSet(httpEntity);
				// Falls back to UTF-8 when the Content-Type carries no charset parameter.
				if (charSet == null) {
					charSet = DEFAULT_ENCODING;
				}
				rtHttpResponse.setContentEncoding(charSet);
				
				rtHttpResponse.setContent(in);
				rtHttpResponse.setContentLength(httpEntity.getContentLength());
				Log.i("exiu","httpEntity.getContentLength="+httpEntity.getContentLength());
			}
		}

		return rtHttpResponse;
	}


	/**
	 * 构建HttpPost
	 * 
	 * @param rtHttpRequest
	 * @return
	 * @throws Exception
	 */
	private HttpPost createHttpPostRequest(EXHttpRequest rtHttpRequest)
			throws Exception{
		HttpPost httpPost = new HttpPost(rtHttpRequest.getRequestUrl());

		// 构建body
		HttpEntity content = null;
		if (rtHttpRequest.getContent() != null) {
			content = rtHttpRequest.getContent();
			HttpEntity entity = content;
			// Compression first buffers the whole entity in memory through writeTo. It then copies
			// the original Content-Type onto the new entity.
			if (rtHttpRequest.isCompress()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				content.writeTo(out);
				byte[] buf = out.toByteArray();
				AbstractHttpEntity compressed = getCompressedEntity(buf);
				compressed.setContentType(content.getContentType());
				entity = compressed;
			}
			httpPost.setEntity(entity);
		}

		return httpPost;
	}
	//gzip 压缩数据
	public AbstractHttpEntity getCompressedEntity(byte[] data)
	throws IOException {
		AbstractHttpEntity entity;
		// Example: an 800-byte body goes out unchanged with no Content-Encoding, while a 5000-byte
		// body is gzipped and marked with Content-Encoding gzip.
		if (data.length < MIN_GZIP_BYTES) {
			entity = new ByteArrayEntity(data);
		} else {
			ByteArrayOutputStream arr = new ByteArrayOutputStream();
			OutputStream zipper = new GZIPOutputStream(arr);
			zipper.write(data);
			// close finishes the gzip stream and writes its trailer; reading arr before this would
			// give incomplete data.
			zipper.close();
			entity = new ByteArrayEntity(arr.toByteArray());
			entity.setContentEncoding("gzip");
		}
		return entity;
	}

	/**
	 * 构建HttpGet
	 * 
	 * @param rtHttpRequest
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	private HttpGet createHttpGetRequest(EXHttpRequest rtHttpRequest) throws UnsupportedEncodingException {
		StringBuffer url = new StringBuffer(rtHttpRequest.getRequestUrl());
		Map<String, String> map = rtHttpRequest.getParameters();
		if (map != null) {
			int i=0;
			for (String key : map.keySet()) {
				// The first pair is joined with ? and the rest with &, so the URL must not already
				// carry a query. Keys are appended raw and values are UTF-8 form-encoded, for
				// example {q: "a b"} gives url?q=a+b.
				if (i==0){
					url.append("?");
				} else {
					url.append("&");
				}
				url.append(key).append("=").append(URLEncoder.encode(map.get(key), "UTF-8"));
				i++;
			}
		}
		return new HttpGet(url.toString());
	}

	/**
	 * 处理头...
	 * 
	 * @param httpUriRequest
	 * @param map
	 */
	private void addHeaderToReqest(HttpUriRequest httpUriRequest,
			Map<String, String> map) {
		if (map != null) {
			for (String key : map.keySet()) {
				// Content-Length is dropped because HttpClient derives it from the entity and
				// rejects a request that already has one.
				if (!key.equalsIgnoreCase("Content-Length")){
					httpUriRequest.addHeader(key, map.get(key));
				}
			}
		}
	}
	

	/**
	 * 包装connection,方便关闭
	 * 
	 *
	 */
	class RTConnectionImpl implements EXConnection{
		HttpUriRequest httpRequest;
		
		public RTConnectionImpl(HttpUriRequest httpRequest){
			this.httpRequest = httpRequest;
		}
		
		@Override
		public void abort() {
			// A null request counts as not aborted, and abort is not called again on a request
			// that is already cancelled.
			if (httpRequest != null && !httpRequest.isAborted()){
				httpRequest.abort();
			}
		}
		
		@Override
		public boolean isAborted(){
			return this.httpRequest != null && this.httpRequest.isAborted();
		}
	}


}
