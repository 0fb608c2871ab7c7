/*
 * Immutable holder for a response body that AppNet has already decoded from UTF-8.
 */
package com.daltedex.smartdialer.net;

public class NativeHttpResponse {
    public final String body;

    public NativeHttpResponse(String body) {
        this.body = body;
    }
}
