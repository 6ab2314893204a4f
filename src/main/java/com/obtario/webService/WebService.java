package com.obtario.webService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtario.AppConfig;
import com.obtario.R;

/**
 * The app's server calls: URL = base URL + action. The base URL is the setting base_url
 * (res/values/config.xml); the system property obtario.base_url overrides it on a host.
 */
public class WebService {

    /**
     * One client is shared by all calls, and responses reach their handlers asynchronously.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String action, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(action), params, responseHandler);
    }

    public static void post(String action, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(action), params, responseHandler);
    }

    private static String getAbsoluteUrl(String action) {
        return System.getProperty("obtario.base_url", AppConfig.getInstance().getString(R.string.base_url)) + action;
    }
}
