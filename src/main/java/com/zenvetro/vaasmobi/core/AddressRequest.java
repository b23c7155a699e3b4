/*
 * Volley request that reverse-geocodes a point given in Mars coordinates and delivers the
 * formatted address string to its listener. The constructor builds the GET URL. Volley parses the
 * reply off the main thread in parseNetworkResponse, and on success hands the string to
 * deliverResponse.
 */
package com.zenvetro.vaasmobi.core;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Asks the reverse geocoder for the address of a point in Mars coordinates.
 */
public class AddressRequest extends Request<String> {
    private static final String URL = "http://www.geocoder.example/geocode/regeo?location=%.6f,%.6f";

    private final Response.Listener<String> listener;

    public AddressRequest(double latMars, double lngMars, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Longitude goes first in the location parameter. Locale.US keeps the decimal point a dot:
        // lngMars 1.5 and latMars 2.25 become "1.500000,2.250000".
        super(Method.GET, String.format(Locale.US, URL, lngMars, latMars), errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
            // Any status other than "1", including a missing one (optString gives ""), reaches the
            // error listener as a ParseError.
            if (!"1".equals(json.optString("status"))) {
                return Response.error(new ParseError(response));
            }
            return Response.success(json.getJSONObject("regeocode").getString("formatted_address"),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | UnsupportedEncodingException e) {
            // Malformed JSON, a missing regeocode or formatted_address, or an unknown charset all
            // end here.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
