/*
 * Runs one HTTP request on its own thread and reports the outcome to a response handler as an
 * Android Message. run builds a fresh client with fixed timeouts and sends the request as GET or
 * POST according to its method code. It then packs the request id, status code, success flag and
 * body into a Bundle that sendResult posts to the handler. The client is created per task, and its
 * connection manager is shut down after the result is sent.
 */
package com.tencent.ibg.mobileanalytics.library.network;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tencent.ibg.tcutils.util.Logger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * to implement the network request logic
 */
public class NetworkTask extends Thread {

    /**
     * the http client object
     */
    protected HttpClient httpClient;

    /**
     * the request object, which contains all the request information includes
     * URL, pararms, method, etc.
     */
    protected NetworkRequest request;

    /**
     * the flag indicates whether the request is finished or not
     */
    protected boolean finished = false;

    /**
     * the message handler object
     */
    protected UploadManager.ResponseHandler handler;

    /**
     * the constructor
     * 
     * @param request the request object
     */
    public NetworkTask(NetworkRequest request, UploadManager.ResponseHandler handler) {
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {

        this.createClient();

        int requestId = this.request.getRequestId();
        boolean success = false;
        // Defaults to 400, which is also what callers see after any protocol or I/O failure.
        // Success stays false and data stays null for every outcome except status 200.
        int status = 400;
        String data = null;

        try {

            HttpResponse httpResponse = this.executeRequest(this.request);
            if (httpResponse == null) {

                Log.d("NetworkTask", "httpResponse: is null");
                // A null response, for example when the method code is neither 1 nor 2, ends the
                // thread here without sending any result, so the handler is never notified for
                // that request.
                return;
            } else {

                status = httpResponse.getStatusLine().getStatusCode();
                success = (status == HttpStatus.SC_OK) ? true : false;

                if (success) {

                    // The body is read only for status 200; other responses report their real
                    // status code with null data.
                    data = EntityUtils.toString(httpResponse.getEntity());
                }
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            success = false;
            status = 400;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
            status = 400;
        }

        // start to return the http result

        Bundle result = new Bundle();
        result.putInt("REQUEST_ID", requestId);
        result.putInt("STATUS_CODE", status);
        result.putBoolean("SUCCESS", success);
        result.putString("DATA", data);
        this.sendResult(result);

        httpClient.getConnectionManager().shutdown();
    }

    /**
     * create the http client object
     */
    protected void createClient() {

        HttpParams params = new BasicHttpParams();

        // set timeout
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        // Connection and read timeouts are both 20000 ms, so a server that stalls for 20 seconds
        // raises an IOException, which run reports as status 400.
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        HttpClientParams.setRedirecting(params, true);

        httpClient = new DefaultHttpClient(params);
    }

    /**
     * execute the request held by this task
     */
    protected HttpResponse executeRequest(NetworkRequest theRequest) throws ClientProtocolException, IOException {

        HttpResponse result = null;

        // The method code and URL come from the task's own request field rather than the
        // theRequest argument; run passes that same object, so both agree.
        int reqType = this.request.getMethod();
        Log.d("NetworkTask", "url:" + this.request.getUrl());
        HttpGet getMethod;
        HttpPost postMehod;

        switch (reqType) {
        case 1: // GET

            getMethod = new HttpGet(this.request.getUrl());
            result = httpClient.execute(getMethod);

            break;
        case 2: // POST

            UrlEncodedFormEntity postContent;

            postMehod = new HttpPost(this.request.getUrl());

            // The request parameters go out as a form-urlencoded body encoded in UTF-8.
            postContent = new UrlEncodedFormEntity(this.request.getParams(), HTTP.UTF_8);
            postMehod.setEntity(postContent);

            result = httpClient.execute(postMehod);
            Log.d("NetworkTask", "content:" + postMehod.getEntity().toString());

            break;

        default:

            break;
        }

        return result;
    }

    /**
     * send the result back through the handler
     */
    protected void sendResult(Bundle data) {

        // Without a handler the result Bundle is dropped and only a warning is logged.
        if (this.handler != null) {

            Message msg = new Message();
            msg.setData(data);

            handler.sendMessage(msg);
        } else {
            Logger.warn(NetworkTask.class.getSimpleName(), "the handler is null");
        }
    }

}
