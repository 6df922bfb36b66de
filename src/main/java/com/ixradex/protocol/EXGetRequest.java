/*
 * Request base for GET calls that fixes the method name and asks subclasses for the query
 * parameters as name/value pairs.
 */
package com.ixradex.protocol;

import java.util.Map;

public abstract class EXGetRequest<T extends AbsResponse> extends AbsEXRequest<T> {
   public abstract Map<String, String> getParameters();

	@Override
	public String getMethod() {
		return "Get";
	}


	
}
