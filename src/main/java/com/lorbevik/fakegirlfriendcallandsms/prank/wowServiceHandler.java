/*
 * Sends one HTTP GET or POST through Apache HttpClient and returns the response body as a string,
 * or null when the request fails. The two-argument overload passes no parameters. For POST, the
 * parameters are form-encoded into the request body. For GET, they are appended to the URL as a
 * query string. Each call builds a new client and shuts down its connection manager once the body
 * has been read.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class wowServiceHandler {
 
    /**
     * Method codes accepted as the second argument of makeServiceCall.
     */
    public static final int GET = 1;
    public static final int POST = 2;
 
    public wowServiceHandler() {
 
    }
 
    public String makeServiceCall(String wowurl, int wowmethod) {
        return this.makeServiceCall(wowurl, wowmethod, null);
    }
 
     public String makeServiceCall(String wowurl, int wowmethod,
            List<NameValuePair> wowparams) {
        // Each call has its own response, so a failed call returns null.
        String response = null;
        try {
            // http client
            DefaultHttpClient wowhttpClient = new DefaultHttpClient();
            HttpEntity wowhttpEntity = null;
            HttpResponse wowhttpResponse = null;
 
            // Checking http request method type
            if (wowmethod == POST) {
                HttpPost wowhttpPost = new HttpPost(wowurl);
                // adding post params
                if (wowparams != null) {
                    wowhttpPost.setEntity(new UrlEncodedFormEntity(wowparams));
                }
                wowhttpResponse = wowhttpClient.execute(wowhttpPost);
 
            } else if (wowmethod == GET) {
                // appending params to url
                if (wowparams != null) {
                    String wowparamString = URLEncodedUtils.format(wowparams, "utf-8");
                    // For example, the parameters id=5 and page=2 turn the URL into
                    // url?id=5&page=2. Because "?" is always added, wowurl is expected to have no
                    // query string of its own.
                    wowurl += "?" + wowparamString;
                }
                HttpGet wowhttpGet = new HttpGet(wowurl);
 
                wowhttpResponse = wowhttpClient.execute(wowhttpGet);
 
            }
            wowhttpEntity = wowhttpResponse.getEntity();
            // Reads the whole body using the entity's declared charset, or ISO-8859-1 when the
            // response names none.
            response = EntityUtils.toString(wowhttpEntity);
            wowhttpClient.getConnectionManager().shutdown();
 
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
 
        return response;
 
    }
 
}
