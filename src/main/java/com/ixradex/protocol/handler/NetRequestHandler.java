/*
 * Runs an AbsEXRequest end to end. The private handle copies the URL, headers, compression flags
 * and the GET parameters or POST entity into a DefaultEXHttpRequest, sends it through EXHttpClient
 * and hands the body to the request for parsing. The public handle picks https or http and retries
 * once over the other scheme on a network error. It remembers which scheme worked in a static flag
 * shared by all handlers.
 */
package com.ixradex.protocol.handler;

import android.content.Context;

import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.protocol.AbsEXRequest;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.EXGetRequest;
import com.ixradex.protocol.EXPostRequest;
import com.ixradex.protocol.core.DefaultEXHttpRequest;
import com.ixradex.protocol.core.EXHttpClient;
import com.ixradex.protocol.core.EXHttpEntity;
import com.ixradex.protocol.core.EXHttpRequest;
import com.ixradex.protocol.core.EXHttpRequester;
import com.ixradex.protocol.core.EXHttpResponse;
import com.ixradex.utils.LogUtils;

import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * 具体Net请求实现
 */
public class NetRequestHandler {

    /**
     * Shared by every instance: true means try https first for URLs that support it. It changes
     * only after a fallback request succeeds.
     */
    private static boolean httpsCanUse = true;

    private EXHttpRequester mEXHttpRequester;

    public NetRequestHandler(Context context) {
        mEXHttpRequester = new EXHttpClient();
    }

    private <T extends AbsResponse> T handle(AbsEXRequest<T> request, boolean useHttps)
            throws EXNetException, EXServiceException {
        try {
            EXHttpRequest rtHttpRequest = new DefaultEXHttpRequest();

            rtHttpRequest.setRequestUrl(useHttps ? request.getRequestUrlHttps() : request
                    .getRequestUrl());

            // Must run before the header data is copied so the token travels in the headers.
            request.attachTokenToHeader();
            rtHttpRequest.setHeaderData(request.getHeaderData());

            //set accept compress
            rtHttpRequest.setAcceptCompress(request.isAcceptCompress());
            rtHttpRequest.setCompress(request.isCompress());
            rtHttpRequest.setUploadListener(request.getUploadListener());

            // set GetRequest
            if (request.getMethod().equalsIgnoreCase("get")) {
                rtHttpRequest.setMethod("get");
                // The method string decides the cast, so a request saying get must be an
                // EXGetRequest and one saying post an EXPostRequest, or a ClassCastException
                // escapes.
                EXGetRequest<T> getRequest = (EXGetRequest<T>) request;
                rtHttpRequest.setParameters(getRequest.getParameters());
                // set DataRequest
            } else if (request.getMethod().equalsIgnoreCase("post")) {
                rtHttpRequest.setMethod("post");
                EXPostRequest<T> postRequest = (EXPostRequest<T>) request;
                HttpEntity entity = postRequest.getContent();
                if (entity != null) {
                    // The body is wrapped so the post request's upload listener can be set on it.
                    EXHttpEntity rtEntity = new EXHttpEntity(entity);
                    rtEntity.setUploadListener(postRequest.getUploadListener());
                    rtHttpRequest.setContent(rtEntity);
                }
            }

            request.setHttpRequest(rtHttpRequest);

            EXHttpResponse rtHttpResponse = mEXHttpRequester.execute(rtHttpRequest);
            // Non-200 replies carry no content, so they become EXNetException here, which also
            // triggers the scheme fallback in the public handle.
            if (rtHttpResponse.getStatusCode() != 200) {
                throw new EXNetException(rtHttpRequest.getRequestUrl() + " StatusCode="
                        + rtHttpResponse.getStatusCode());
            }

            InputStream content = rtHttpResponse.getContent();

            // Parsing always uses UTF-8 and happens inside the try, so request.abort in finally
            // runs only after getResponse has returned or failed.
            return request.getResponse(content, rtHttpResponse.getContentLength(), "UTF-8");

        } finally {
            request.abort();
        }
    }

    public <T extends AbsResponse> T handle(AbsEXRequest<T> request) throws EXNetException,
            EXServiceException {
        T resp = null;
        // Example: with the flag true and https supported, an https network error falls back to
        // http. If that retry works, the flag becomes false and later requests start on http; if
        // it also fails, its exception propagates and the flag is unchanged. EXServiceException is
        // never caught, so it causes no retry.
        if (httpsCanUse && request.requestUrlSupportHttps()) {
            try {
                resp = handle(request, true);
            } catch (EXNetException e) {
                // https 不能使用
                e.printStackTrace();
                LogUtils.logMethod("https请求出现网络错误，切换使用http进行请求");
                resp = handle(request, false);
                httpsCanUse = false;
            }
        } else {
            try {
                resp = handle(request, false);
            } catch (EXNetException e) {
                e.printStackTrace();
                // When http fails and the URL supports https, one https retry is made, and its
                // success sets the flag back to true; otherwise the original error is rethrown.
                if (request.requestUrlSupportHttps()) {
                    // 请求使用http,支持使用https
                    LogUtils.logMethod("http请求出现网络错误，请求支持https,切换使用https进行请求");
                    // 异常重试
                    resp = handle(request, true);
                    // 使用https可以成功,再次使用https请求而不使用http
                    httpsCanUse = true;
                } else {
                    throw e;
                }
            }
        }

        return resp;

    }

}
