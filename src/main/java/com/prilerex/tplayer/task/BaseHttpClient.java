/*
 * Wraps the Apache HTTP client for one web address: the constructor stores the address, optional
 * POST form fields, optional headers and a timeout, and each request method builds a fresh client
 * and request from them. Between building the client, building the request and executing it, the
 * cancel flag is checked, so a cancel stops the call at the next check but does not abort a
 * request already executing. doHTTPRequest reads a 200 response fully into a string, while
 * doHTTPRequestWithStream hands back the open content stream and records the entity length for
 * getContentLength. A caller of the stream form reads the stream and then calls releaseHttpClient,
 * which shuts the client's connections down.
 */
package com.prilerex.tplayer.task;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class BaseHttpClient {

    /** The request method HTTP Post. **/
    public static final int HTTP_REQUEST_METHOD_POST = 1;
    /** The request method HTTP Get. **/
    public static final int HTTP_REQUEST_METHOD_GET = 2;
    
    /**
     * Milliseconds, used for both the connect and the socket read timeout when the constructor is
     * given zero or less.
     */
    public static final int DEFAULT_TIMEOUT = 15000;
  
    private final String mWebAddress;
    
    /**
     * Both maps are read only when a POST request is built; a GET ignores them.
     */
    private final Map<String, String> mPostData;
    private final Map<String, String> mHeaderData;
    
    /**
     * Replaced by a new client on each request call, so releaseHttpClient affects only the most
     * recent one.
     */
    private DefaultHttpClient mHttpClient;
    
    private HttpRequestBase mHttpRequest;
    
    /**
     * A value of zero or less is overwritten with the default on the first request and stays that
     * way afterwards.
     */
    private int mTimeoutInterval;
    
    /**
     * Never reset, so once cancelled this object returns null from every later request call.
     */
    private boolean mIsCancel = false;
    
    /**
     * Stays 0 until a stream request receives an entity.
     */
    private long mContentLength = 0;
    
    public BaseHttpClient(String webAddress, 
            Map<String, String> postdata, 
            Map<String, String> customizedHeader, int timeout) {
        mWebAddress = webAddress;
        mPostData = postdata;
        mHeaderData = customizedHeader;
        mTimeoutInterval = timeout;
    }
    
    public void cancel() {
        // Only sets the flag; it does not call abortRequest.
        mIsCancel = true;
    }
    
    public void releaseHttpClient() {
        if (mHttpClient != null) {
            // Does nothing if no request was made; shutting the manager closes its connections, so
            // a stream taken from it stops working after this call.
            mHttpClient.getConnectionManager().shutdown();
        }
    }
    
    public void abortRequest() {
        try {
            if (mHttpRequest != null) {
                // Aborting breaks off the request's connection, which ends a call blocked in
                // executing or reading it.
                mHttpRequest.abort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        mHttpRequest = null;
    }
    /**
     * Execute the HTTP from URL.
     * 
     * @param requestMethod possible values are HttpClient.HTTP_REQUEST_METHOD_POST=1 or
     * HttpClient.HTTP_REQUEST_METHOD_GET=2.
     *@return the response body, or null in case of request failed.
     */
    public String doHTTPRequest(int requestMethod) throws IOException {
        // Stays null when the call is cancelled, the status is not 200, there is no entity, or an
        // exception is caught and printed.
        String returntxt = null;
        HttpEntity entity = null;
        
        if (mTimeoutInterval <= 0) {
            mTimeoutInterval = DEFAULT_TIMEOUT;
        }
        mHttpClient = createHttpClient(mTimeoutInterval);
        
        if (!mIsCancel) {
            mHttpRequest = createHttpRequest(mWebAddress, mPostData, mHeaderData,
                    requestMethod);

            if (!mIsCancel) {
                try {
                    HttpResponse response =
                            executeHttpRequest(mHttpClient, mHttpRequest);
        
                    if (response != null && !mIsCancel) {
                        entity = response.getEntity();
                        if (entity != null && !mIsCancel) {
                            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                                returntxt =
                                    EntityUtils.toString(entity);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Consume the entity content.
                    if (entity != null) {
                        try {
                            // Consuming the entity releases its connection even when the body was
                            // not read because the status was not 200.
                            entity.consumeContent();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        
        return returntxt;
    }
    
    /**
     * Execute the HTTP from URL.
     * 
     * @param requestMethod possible values are HttpClient.HTTP_REQUEST_METHOD_POST=1 or
     * HttpClient.HTTP_REQUEST_METHOD_GET=2.
     * @return the response content stream, or null in case of request failed.
     */
    public InputStream doHTTPRequestWithStream(int requestMethod) throws Exception {
        // Unlike doHTTPRequest, exceptions from executing the request reach the caller, and the
        // entity is not consumed, so the open stream is handed to the caller to close.
        InputStream inputstream = null;
        
        if (mTimeoutInterval <= 0) {
            mTimeoutInterval = DEFAULT_TIMEOUT;
        }
        mHttpClient = createHttpClient(mTimeoutInterval);
        
        if (!mIsCancel) {
            mHttpRequest = createHttpRequest(mWebAddress, mPostData, mHeaderData,
                    requestMethod);

            if (!mIsCancel) {
                HttpResponse response = executeHttpRequest(
                        mHttpClient, mHttpRequest);

                if (response != null && !mIsCancel) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null && !mIsCancel) {
                        // Recorded before the status check, so a non-200 response still updates
                        // the length even though no stream is returned.
                        mContentLength = entity.getContentLength();
                        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                            inputstream = entity.getContent();
                        }
                    }
                }
            }
        }
        
        return inputstream;
    }
    
    /**
     * Returns an HTTP client.
     * @return Returns an HTTP Client
     */
    private DefaultHttpClient createHttpClient(int timeout) {
        return new DefaultHttpClient(createHttpParams(timeout));
    }
    
    /**
     * Creates and returns HTTP parameters with the given connection and
     * socket timeout.
     * @return HTTP client parameters
     */
    public HttpParams createHttpParams(int timeout) {
        HttpParams httpparameters = new BasicHttpParams();
        // Disable stale check.
        HttpConnectionParams.setStaleCheckingEnabled(httpparameters, false);
        // The same value bounds connecting and each read; with the default, both are 15000 ms.
        HttpConnectionParams.setConnectionTimeout(httpparameters, timeout);
        HttpConnectionParams.setSoTimeout(httpparameters, timeout);
        return httpparameters;
    }
    
    /**
     * Create the http request from the url and post data
     * 
     * @param serverUrl the get or post url string
     * @param postData post data
     * @return request object
     */
    public HttpRequestBase createHttpRequest(String serverUrl,
            Map<String, String> postData,
            Map<String, String> customizedHeader,
            int requestMethod) {
        HttpRequestBase httpRequest = null;
        
        // Any method value other than GET, including 1 or an unknown number, builds a POST.
        if (HTTP_REQUEST_METHOD_GET == requestMethod) {
            httpRequest = new HttpGet(serverUrl);
        } else {
            HttpPost method = new HttpPost(serverUrl);
            httpRequest = method;
            List<NameValuePair> postparameters = new ArrayList<>();
            
            if (postData != null) {
                // Populate the POST parameters from the Map.
                for (Map.Entry<String, String> entry : postData.entrySet()) {
                    postparameters.add(new BasicNameValuePair(entry.getKey(),
                            entry.getValue()));
                }
            }
            
            if (customizedHeader != null) {
                // Custom headers are added only on this POST branch.
                for (Map.Entry<String, String> entry : customizedHeader.entrySet()) {
                    Header header = new BasicHeader(entry.getKey(), entry.getValue());
                    method.addHeader(header);
                }
            }
            
            try {
                // Fields are form-encoded as UTF-8; a null or empty map gives an empty form body.
                method.setEntity(new UrlEncodedFormEntity(postparameters, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("Unable to encode http parameters.");
            }
        }
        
        return httpRequest;
    }
   
    /**
     * Executes the HTTP request.
     * @param httpclient HTTP request client object
     * @param httpRequest HTTP request object
     * @return The HTTP response object
     */
    public HttpResponse executeHttpRequest(HttpClient httpclient, HttpRequestBase httpRequest)
            throws Exception {
        HttpResponse httpresponse = null;
        try {
            // Returns null without executing when either argument is null.
            if (httpclient != null && httpRequest != null) {
                httpresponse = httpclient.execute(httpRequest);
            }
        } catch (Exception e) {
            try {
                // The request is aborted to free its connection, and the original exception is
                // rethrown; a failure while aborting is only printed.
                httpRequest.abort();
            } catch (Exception err) {
                err.printStackTrace();
            }

            throw e;
        }
        
        return httpresponse;
    }
    
    public long getContentLength() {
        // A negative value means the server gave no length.
        return mContentLength;
    }
}
