/*
 * Mutable holder of one HTTP answer: status code, length, encoding and body stream, each set
 * separately by whoever receives the answer. It only stores the stream and never reads or closes
 * it, so closing stays with the code that consumes getContent().
 */
package com.ixradex.protocol.core;

import java.io.InputStream;

public class DefaultEXHttpResponse implements EXHttpResponse {

	private int statusCode;
	private long contentLength;
	private InputStream content;
	private String contentEncoding;

	@Override
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public long getContentLength() {
		return contentLength;
	}

	@Override
	public InputStream getContent() {
		return content;
	}

	@Override
	public void setContent(InputStream content) {
		this.content = content;
	}

	@Override
	public String getContentEncoding() {
		return contentEncoding;
	}

	@Override
	public void setContentEncoding(String contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	@Override
	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}
}
