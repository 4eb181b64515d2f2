/*
 * Sends the app's HTTP requests through one shared static AsyncHttpClient and returns at once,
 * with results arriving later through callbacks. Relative paths are prefixed with NODE_BASE_URL,
 * while postParamsCompleteUrl uses its URL as given. Each post method first checks for an active
 * network; without one it sends nothing, never calls the handler, and shows a dialog with the
 * unable_to_reach_network text instead. The ResponseHandler overloads turn a success body into a
 * String for onResponse and any failure into onError with an empty string, both tagged with the
 * caller's requestType so one handler can tell its requests apart.
 */
package com.calsanor.app.network;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.calsanor.app.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class RestHttpClient {

    /**
     * Relative paths are appended with no separator added, so paths must not start with a slash.
     * For example, "users/login" becomes ".../api/app-svc/users/login". The system property
     * calsanor.base_url points it at another server.
     */
    public static final String NODE_BASE_URL = System.getProperty("calsanor.base_url", "https://gateway.example/api/app-svc/");
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";
    // Each request gets its own context over the shared one. Concurrent requests otherwise read
    // each other's connection from it and fail with "Connection has been shut down".
    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // A BasicHttpContext built on a parent keeps attributes set during this request in the
            // new child, while lookups it cannot answer fall through to the client's shared
            // context, so attributes placed there stay visible to every request.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                    contentType, responseHandler, context);
        }
    };

    /**
     * Issues a GET for the relative path with no connectivity check and no dialog, so with no
     * network the failure reaches only the handler's onFailure.
     */
    public static void get(String url, AsyncHttpResponseHandler mAsyncHttpResponseHandler) {
        client.get(getAbsoluteUrl(url), mAsyncHttpResponseHandler);
    }

    public static void postParams(final Context mContext, String url, final RequestParams params,
                                  AsyncHttpResponseHandler mAsyncHttpResponseHandler) {
        // With no active network nothing is sent and the handler gets no callback at all, so a
        // caller must not wait on it for a reply in that case.
        if (isNetworkConnected(mContext)) {
            client.post(getAbsoluteUrl(url), params, mAsyncHttpResponseHandler);
            // The client is static, so this 30000 ms timeout holds for every later request made
            // from any method in this class.
            client.setTimeout(30000);
        } else {
            showAlertDialog(mContext, mContext.getResources().getString(R.string.unable_to_reach_network));
        }
    }


    /**
     * Wraps the caller's ResponseHandler so it receives the body as text plus requestType, the
     * integer the caller chose to identify this call.
     */
    public static void postParams(final Context mContext,
                                  final ResponseHandler mResponseHandler,
                                  final int requestType, String url,
                                  final RequestParams params) {
        if (isNetworkConnected(mContext)) {
            client.post(getAbsoluteUrl(url), params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            // Decodes the bytes with the platform default charset, which on
                            // Android is UTF-8.
                            String response = new String(responseBody);
                            mResponseHandler.onResponse(response, requestType);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // Status code, body and error are dropped; the handler learns only
                            // that the request with this requestType failed, always with an empty
                            // message.
                            mResponseHandler.onError("", requestType);

                        }
                    });
            client.setTimeout(30000);
        } else {
            showAlertDialog(mContext, mContext.getResources().getString(R.string.unable_to_reach_network));
        }
    }

    /**
     * Same adaptation as the overload above, but posts with no request parameters.
     */
    public static void postParams(final Context mContext,
                                  final ResponseHandler mResponseHandler,
                                  final int requestType, String url) {
        if (isNetworkConnected(mContext)) {
            client.post(getAbsoluteUrl(url),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            String response = new String(responseBody);
                            mResponseHandler.onResponse(response, requestType);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            mResponseHandler.onError("", requestType);

                        }
                    });
            client.setTimeout(30000);
        } else {
            showAlertDialog(mContext, mContext.getResources().getString(R.string.unable_to_reach_network));
        }
    }

    /**
     * Posts to url exactly as passed, so it must be a full URL with scheme and host; NODE_BASE_URL
     * is not prepended.
     */
    public static void postParamsCompleteUrl(final Context mContext,
                                             final ResponseHandler mResponseHandler,
                                             final int requestType, String url) {
        if (isNetworkConnected(mContext)) {
            client.post(url,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            String response = new String(responseBody);
                            mResponseHandler.onResponse(response, requestType);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            mResponseHandler.onError("", requestType);

                        }
                    });
            client.setTimeout(30000);
        } else {
            showAlertDialog(mContext, mContext.getResources().getString(R.string.unable_to_reach_network));
        }
    }

    /**
     * Plain concatenation with no encoding; a null path is appended as the four letters null.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return NODE_BASE_URL + relativeUrl;
    }

    /**
     * True whenever the system reports any active network; it does not test that the server can be
     * reached, so requests may still end in onFailure or onError.
     */
    private static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * mContext must be able to host a window, such as an Activity, for show to succeed.
     */
    private static void showAlertDialog(Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        // The layout must contain views with ids alert_ok and alert_message; if either is missing,
        // findViewById returns null and the calls below throw.
        dialog.setContentView(R.layout.dialog_alert);
        // A transparent background lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
        TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
        alert_message.setText(message);
        // Tapping the OK text only dismisses the dialog; no request is retried.
        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


}
