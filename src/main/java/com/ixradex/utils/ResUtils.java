/*
 * Finds an XML resource id from a name known only at runtime; pass the name without the .xml
 * extension.
 */
package com.ixradex.utils;

import android.content.Context;

public class ResUtils {

	/**
	 * The id of res/xml/&lt;name&gt;.xml in the app's package, or 0 if there is none.
	 */
	public static int getXmlIdentifier(Context context, String name) {
		return context.getResources().getIdentifier(name, "xml", context.getPackageName());
	}
}
