/*
 * Makes synchronous HTTP calls with HttpURLConnection against NetHandler.sBaseUrl and returns the
 * whole response body as UTF-8 text in a NativeHttpResponse. get joins path and query and sends no
 * body; request writes an optional body, checks for status 200, then reads the stream to its end.
 */
package com.daltedex.smartdialer.net;

import com.daltedex.dialer.base.baseutil.net.NetHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking calls on the base URL of NetHandler.
 */
public class AppNet {
    public static NativeHttpResponse get(String path, String query) {
        // The query is appended as given, so it must bring its own leading ? and encoding: path /a
        // with query ?x=1 gives /a?x=1.
        return request("GET", path + query, null);
    }

    /**
     * Returns null when the call fails or the server answers other than 200.
     */
    public static NativeHttpResponse request(String method, String pathAndQuery, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(NetHandler.sBaseUrl + pathAndQuery).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the status; any other success code,
            // such as 201 or 204, also returns null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            // The bytes are gathered first and decoded once, so a multi-byte character split
            // across two reads still decodes whole.
            return new NativeHttpResponse(bytes.toString("UTF-8"));
        } catch (IOException e) {
            // MalformedURLException is an IOException too, so a bad base URL also gives null
            // instead of throwing.
            return null;
        }
    }
}
