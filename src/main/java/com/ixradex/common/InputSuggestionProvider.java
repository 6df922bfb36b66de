/*
 * Fetches text suggestions for a keyword and city on an AsyncTask and passes them to a listener on
 * the main thread. Each new request cancels the previous task. A result is delivered only if its
 * keyword still equals the latest one requested, so replies that arrive late for older keywords
 * are dropped.
 */
package com.ixradex.common;

import android.content.Context;
import android.os.AsyncTask;

import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.protocol.handler.NetRequestHandler;
import com.ixradex.protocol.req.InputSuggestionRequest;

import java.util.List;

public class InputSuggestionProvider {

    public interface  InputSuggestionListener{
        public void onSuggestion(List<String> resList);
    }

    private NetRequestHandler netRequestHandler;

    public InputSuggestionProvider(Context context) {
        netRequestHandler = new NetRequestHandler(context);
    }

    private InputAdviceAsyncTask mInputAdviceAsyncTask;

    /**
     * Volatile because it is written by each getInputAdvice call and read in onPostExecute.
     */
    private volatile String latestKeyword;

    /**
     * Records the keyword before cancelling, then starts a new task, since an AsyncTask instance
     * can run only once.
     */
    public void getInputAdvice(String keyword,String city, InputSuggestionListener listener) {
        latestKeyword = keyword;
        cancelInputAdvice();
        mInputAdviceAsyncTask = new InputAdviceAsyncTask(keyword, city);
        mInputAdviceAsyncTask.execute(listener);
    }

    public void cancelInputAdvice() {
        if (mInputAdviceAsyncTask != null) {
            // A cancelled AsyncTask does not reach onPostExecute, so the old listener is not
            // called even if the request finishes.
            mInputAdviceAsyncTask.cancel(true);
        }
    }

    /**
     * 获取输入建议
     */
    private class InputAdviceAsyncTask extends AsyncTask<InputSuggestionListener, Integer, List<String>> {

        private String keyword;
        private String city;
        private InputSuggestionListener mlistener;

        public InputAdviceAsyncTask(String keyword, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        @Override
        protected List<String> doInBackground(InputSuggestionListener... params) {
            mlistener = params[0];
            try {
                // Network or service errors are only printed, and null is returned; the listener
                // then receives null instead of a list.
                return netRequestHandler.handle(new InputSuggestionRequest(keyword, city)).getDataList();
            } catch (EXNetException e) {
                e.printStackTrace();
            } catch (EXServiceException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            // Example: typing "ab" then "abc" sets latestKeyword to "abc", so if the "ab" task
            // still completes, its result is discarded.
            if (mlistener != null && latestKeyword != null && latestKeyword.equals(keyword)) {
                mlistener.onSuggestion(result);
            }
        }
    }
}
