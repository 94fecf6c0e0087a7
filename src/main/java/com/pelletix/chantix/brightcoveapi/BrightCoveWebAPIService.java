/*
 * Fills each video item in place with its stream URL and a decoded thumbnail bitmap by querying a
 * video library service once per item. For each item it builds a find-by-id request from the base
 * address, which can be overridden by a system property. It then reads the JSON body and takes the
 * FLVURL and thumbnailURL fields, and finally downloads and decodes the thumbnail. Errors at any
 * step are swallowed per item, so the loop always reaches every item and returns the same list it
 * was given. All network calls block the calling thread.
 */
package com.pelletix.chantix.brightcoveapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.pelletix.chantix.models.ResourceVaultVideoItems;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BrightCoveWebAPIService
{

    private static final String TAG = BrightCoveWebAPIService.class.getSimpleName();

    private static final String KEY_FLVURL = "FLVURL";
    private static final String KEY_THUMBANILURL = "thumbnailURL";

    private static final int CONNECTION_TIME_OUT = 10000;
    private static final int SOCKET_TIME_OUT = 20000;

    /**
     * System property naming the library address, so a run or a test can point the app at a
     * stand-in (e.g. http://127.0.0.1:8089/services/library).
     */
    public static final String SERVICE_URL_PROPERTY = "video.service.url";
    private static final String DEFAULT_SERVICE_URL = "https://api.brightcove.com/services/library";

    /**
     * Joins lines with no separator, dropping line breaks, which is harmless for a JSON body. It
     * decodes with the platform default charset.
     */
    private String getResponseAsString(InputStream iStream) throws IOException
    {

        StringBuilder stringBuffer = new StringBuilder();
        BufferedReader bReader = new BufferedReader(new InputStreamReader(iStream));
        String line = null;
        while ((line = bReader.readLine()) != null) {
            stringBuffer.append(line);
        }
        return stringBuffer.toString();
    }

    public ArrayList<ResourceVaultVideoItems> getVideoData(ArrayList<ResourceVaultVideoItems> mRowItems)
    {
        Log.i(TAG, "getVideoUrl start");

        InputStream iStream = null;
        HttpURLConnection httpUrlConnection = null;

        for (int i = 0; i < mRowItems.size(); i++) {
            // Reset for each item, so when a lookup fails the thumbnail step sees null rather than
            // the previous item's address.
            String thumbnailURL = null;
            try
            {
               Log.i(TAG, "getVideoUrl try start");
               // The base address comes from the system property, or the default when it is unset.
               // The item's video id fills the %s slot.
               String urlString= String.format(
                        System.getProperty(SERVICE_URL_PROPERTY, DEFAULT_SERVICE_URL) + "?command=find_video_by_id&video_id=%s&video_fields=name,id,length,flvurl,thumbnailURL&media_delivery=http&token="
                                + "YOUR_BRIGHTCOVE_TOKEN",
                                        mRowItems.get(i).getVideoId());
               URL url = new URL(urlString);
               
               httpUrlConnection = (HttpURLConnection) url.openConnection();
                
                // Timeouts are in milliseconds: 20 seconds to read and 10 seconds to connect.
                httpUrlConnection.setReadTimeout(SOCKET_TIME_OUT);
                httpUrlConnection.setConnectTimeout(CONNECTION_TIME_OUT);
                int responseCode = 0;
                // Calling getResponseCode sends the request and waits for the status line.
                responseCode = httpUrlConnection.getResponseCode();

                // Only a 200 response is parsed. Any other code leaves the item's video URL
                // untouched and thumbnailURL null.
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    Log.i(TAG, "if http ok clause");
                    iStream = httpUrlConnection.getInputStream();
                    String response = getResponseAsString(iStream);
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jObject = new JSONObject(response);
                        // optString returns an empty string when the key is absent, so a missing
                        // field sets the video URL to "" rather than null.
                        String videoUrl = jObject.optString(KEY_FLVURL);
                        mRowItems.get(i).setVideoUrl(videoUrl);
                        thumbnailURL = jObject.optString(KEY_THUMBANILURL);
                    }
                }

            }
            catch (MalformedURLException e)
            {
            }
            catch (IOException e)
            {
            }
            catch (JSONException e)
            {
            }

            finally {
                // Closes the body stream before disconnecting, for both the success path and the
                // exception path.
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException ignored) {
                    }
                }
                Log.i(TAG, "exception end");
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }
            Log.i(TAG, "video url ends");

            InputStream thumbnailStream = null;
            try {
                // A null or empty thumbnailURL makes the URL constructor throw
                // MalformedURLException. That exception is an IOException, so it is caught here
                // and the stream stays null.
                thumbnailStream = new URL(thumbnailURL).openStream();
            } catch (IOException e) {
            }
            // decodeStream returns null for a null stream or undecodable data, so the item's image
            // becomes null when no thumbnail could be read.
            Bitmap image = BitmapFactory.decodeStream(thumbnailStream);
            if (thumbnailStream != null) {
                try {
                    thumbnailStream.close();
                } catch (IOException ignored) {
                }
            }
            mRowItems.get(i).setImage(image);
        }
        // This is the same list instance the caller passed in, with its items mutated in place.
        return mRowItems;

    }
}
