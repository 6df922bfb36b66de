/*
 * Lets an upload report progress: when a listener is set, the wrapped entity writes its body
 * through a counting stream that calls the listener after every write, with the running byte count
 * and the total.
 */
package com.ixradex.protocol.core;

import com.ixradex.protocol.AbsEXRequest;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps a request body and reports the bytes written so far to the upload listener.
 */
public class EXHttpEntity extends HttpEntityWrapper {

	private AbsEXRequest.RTProgressListener uploadListener;

	public EXHttpEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	public void setUploadListener(AbsEXRequest.RTProgressListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (uploadListener == null) {
			super.writeTo(outstream);
			return;
		}
		// The length is read once before writing. An entity of unknown length reports a negative
		// number, which then reaches the listener as the total.
		final long total = getContentLength();
		super.writeTo(new FilterOutputStream(outstream) {
			private long written = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				written += len;
				uploadListener.onProgressUpdate(written, total);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				written++;
				uploadListener.onProgressUpdate(written, total);
			}
		});
	}
}
