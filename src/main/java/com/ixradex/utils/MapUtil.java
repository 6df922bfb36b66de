/*
 * Computes bounding values for lists of geo points in integer micro-degree (E6) units, either as a
 * min/max box or as the largest offset from a given center.
 */
package com.ixradex.utils;

import com.ixradex.model.EXGeoPoint;

import java.util.List;

public class MapUtil {
	
	/**
	 * Returns {maxLon, maxLat, minLon, minLat}. The list must not be empty, because element 0
	 * seeds all four values.
	 */
	public static <T extends EXGeoPoint> int[] getMaxSpan(List<T> list) {
		int maxLon = list.get(0).getLngE6();
		int maxLat = list.get(0).getLatE6();
		int minLon = list.get(0).getLngE6();
		int minLat = list.get(0).getLatE6();
		int size = list.size();
		for(int i = 0; i < size; i++) {  
		    maxLon = Math.max(maxLon, list.get(i).getLngE6());
		    maxLat = Math.max(maxLat, list.get(i).getLatE6()); 
		    minLon = Math.min(minLon, list.get(i).getLngE6());
		    minLat = Math.min(minLat, list.get(i).getLatE6());
		}
		return new int[]{maxLon,maxLat,minLon,minLat}; 
	}

	/**
	 * Returns {lonSpan, latSpan}, the largest absolute offset on each axis. For example, a center
	 * longitude of 116000000 with points at 116500000 and 115800000 gives lonSpan 500000. An empty
	 * list gives {0, 0}.
	 */
	public static <T extends EXGeoPoint> int[] getMaxSpan(int centerLngE6,int centerLatE6, List<T> list) {
        int lonSpan=0,latSpan=0;
        
       for (int i = list.size() - 1; i >= 0; --i) {
        	lonSpan = Math.max(Math.abs(centerLngE6 - list.get(i).getLngE6()),lonSpan);
        	latSpan = Math.max(Math.abs(centerLatE6 - list.get(i).getLatE6()),latSpan);
        }
        return new int[]{lonSpan,latSpan}; 
	}
}
