/*
 * Single-method contract that sends an EXHttpRequest and returns its response, reporting any
 * failure as EXNetException.
 */
package com.ixradex.protocol.core;

import com.ixradex.exception.EXNetException;

public interface EXHttpRequester {

	public EXHttpResponse execute(EXHttpRequest request) throws EXNetException;
}
