/*
 * Base class for protocol requests, where a subclass supplies the HTTP method, the URLs and a
 * parser that turns the response stream into its response type T. Each request also keeps its own
 * state: a header map preset to a JSON content type, the text encoding, optional upload and
 * download progress listeners, and the EXHttpRequest that abort() cancels. The catch helpers turn
 * failures into EXServiceException, so callers deal with a single exception type.
 */
package com.ixradex.protocol;

import com.ixradex.exception.EXServiceException;
import com.ixradex.protocol.core.EXHttpRequest;
import com.ixradex.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 易修协议请求抽象类
 * 
 * @param <T> 响应类型
 */
public abstract class AbsEXRequest<T extends AbsResponse> {
    private String defultEncoding = "UTF-8";
    /**
     * Double-brace initialisation creates an anonymous HashMap subclass. Every request starts with
     * Content-Type application/json, and subclasses may add or replace entries.
     */
    protected Map<String, String> headers = new HashMap<String, String>() {
        {
            put("Content-Type", "application/json");
        }
    };

    /**
     * 判断是否接受压缩的响应
     * 
     * @return 是否接受压缩
     */
    public boolean isAcceptCompress() {
        // Both compression flags default to false; subclasses override them to change this.
        return false;
    }

    /**
     * 判断是否需要gzip压缩请求
     * 
     * @return 是否压缩
     */
    public boolean isCompress() {
        return false;
    }
    
    /**
     * 返回请求头数据
     * @return headers
     */
    public Map<String,String> getHeaderData(){
    	return headers;
    	
    }

    /**
     * 将exiu-token添加到header里
     */
    public void attachTokenToHeader(){
        String appId = "YOUR_APP_ID";
        String appKey = "YOUR_APP_KEY";
        String timestatmp = String.valueOf(System.currentTimeMillis()/1000);
        // put replaces any earlier token, so calling again refreshes it. The timestamp is taken at
        // call time in seconds and joined by commas with appId and the MD5 of
        // appId+timestamp+appKey.
        headers.put("exiu-token", new StringBuffer().append(appId).append(",")
                .append(timestatmp).append(",").append(StringUtils.getMD5(appId+timestatmp+appKey)).toString());
    }
    /**
     * 获取编码
     * 
     * @return encodeing
     */
    public String getEncoding() {
        return this.defultEncoding;
    }

    public abstract String getMethod();

    /**
     * Receives the bytes done so far and the total; the same interface serves both the upload and
     * the download listener.
     */
    public static interface RTProgressListener {
        void onProgressUpdate(long progressCompleted, long progressMax);
    }

    protected RTProgressListener downloadListener;

    public RTProgressListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(RTProgressListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    protected RTProgressListener uploadListener;

    public RTProgressListener getUploadListener() {
        return uploadListener;
    }

    public void setUploadListener(RTProgressListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 设置编码格式
     * 
     * @param encodeing
     */
    public void setEncoding(String encodeing) {
        this.defultEncoding = encodeing;
    }

    /**
     * Set by setHttpRequest; until then abort() does nothing.
     */
    private EXHttpRequest mEXHttpRequest;

    /**
     * 抽象方法请求协议的访问的URL。
     * 
     * @return
     */
    public abstract String getRequestUrl();

    /**
     * HTTPS路径。
     * 
     * @return
     */
    public abstract String getRequestUrlHttps();

    /**
     * 抽象方法用于解析协议请求后返回的内容
     * 
     * @param stream 返回流
     * @param contentLength 长度
     * @param encoding 编码格式
     * @return Response
     * @throws EXServiceException 错误码
     */
    public abstract T getResponse(InputStream stream, long contentLength, String encoding)
            throws EXServiceException;

    /**
     * 检测请求参数
     */
    public void checkArgs() throws EXServiceException {
    }

    /**
     * 设置http请求
     * 
     * @param rtHttpRequest 请求
     */
    public void setHttpRequest(EXHttpRequest rtHttpRequest) {
        this.mEXHttpRequest = rtHttpRequest;
    }

    /**
     * 请求放弃
     */
    public void abort() {
        // The null check lets abort be called before any HTTP request has been attached, without
        // error.
        if (mEXHttpRequest != null) {
            mEXHttpRequest.abort();
        }
    }

    /**
     * 判断请求是否支持HTTPS
     * 
     * @return 是否HTTPS
     */
    public boolean requestUrlSupportHttps() {
        // Default for every request; subclasses may override it.
        return true;
    }

    /**
     * 关闭流
     * 
     * @param stream 数据流
     */
    protected void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                // Close failures are only printed, so cleanup through this method never throws.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 捕获请求异常
     * 
     * @param e 异常
     * @throws EXServiceException
     */
    protected void catchRequestException(Exception e) throws EXServiceException {
        // Always throws: it wraps any exception with code -1 and a fixed prefix plus the original
        // message, keeping the original as the cause.
        EXServiceException newE = new EXServiceException(e);
        newE.setErrorCode(-1);
        newE.setErrorMsg("协议封装错误：" + e.getMessage());
        throw newE;
    }

    /**
     * 捕获协议解析异常
     * 
     * @param e 异常
     * @throws EXServiceException
     */
    protected void catchResponseException(Exception e) throws EXServiceException {
        // Order matters. A service exception passes through unchanged so its own code survives,
        // only JSON errors get the parse-error prefix, and anything else is wrapped with code -1
        // and a null errorMsg.
        if (e instanceof EXServiceException) {
            throw (EXServiceException) e;
        }
        if (e instanceof JSONException) {
            EXServiceException newE = new EXServiceException(e);
            newE.setErrorCode(-1);
            newE.setErrorMsg("协议解析错误：" + e.getMessage());
            throw newE;
        }
        throw new EXServiceException(e);
    }

}
