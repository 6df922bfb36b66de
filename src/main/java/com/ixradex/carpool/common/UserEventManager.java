/*
 * Queues user-event uploads on a background thread and builds the JSON for one kind of event.
 * createCallCarPool produces a request object, and addEvent hands it to the shared
 * SERIAL_EXECUTOR. That executor runs each upload through NetRequester one at a time, in the order
 * the events were submitted.
 */
package com.ixradex.carpool.common;

import android.content.Context;

import com.ixradex.carpool.net.NetRequester;
import com.ixradex.utils.StringUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEventManager {

	/**
	 * Worker threads are named "UserEventManager #1", "#2" and so on, because the counter starts
	 * at 1 and increments for each new thread.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
		public Thread newThread(Runnable r) {
            return new Thread(r, "UserEventManager #" + mCount.getAndIncrement());
        }
    };
    
    /**
     * The executor is static, so every UserEventManager instance shares this one worker thread and
     * its queue.
     */
    public final static Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(sThreadFactory);
	
    
    private Context mContext = null;
    
    public UserEventManager(Context context) {
    	if(context != null){
    		mContext = context.getApplicationContext();
    	}		
	}
    
    public void addEvent(final JSONObject jReq){
    	// If the constructor got a null context, the event is dropped without any error.
    	if(checkContext()){
    		SERIAL_EXECUTOR.execute(new Runnable() {
				
				@Override
				public void run() {
					// Upload failures are only printed, and the caller of addEvent gets no result
					// or error back.
					try {
						new NetRequester(mContext).addUserEvent(jReq);
					} catch (Exception e) {						
						e.printStackTrace();
					}
					
				}
			});
    	}		
    }
    
    public boolean checkContext(){
    	return mContext != null;
    }
    
    public static JSONObject createCallCarPool(String targetId, String contact){
    	JSONObject jReq = new JSONObject();
		
		try {
			// 1 = carpool call event
			jReq.put("UserEventType", 1);
			
			// Keys are added only when StringUtils.isNotBlank accepts the value, so a rejected
			// value leaves the key absent instead of sending an empty field.
			if(StringUtils.isNotBlank(targetId)){
				jReq.put("UserId", targetId);
			}
			
			if(StringUtils.isNotBlank(contact)){
				jReq.put("Remark", contact);
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}
    	
    	return jReq;
    }
}
