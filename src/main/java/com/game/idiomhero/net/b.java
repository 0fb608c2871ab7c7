/*
 * Gson fills f, d and b from result_code, result and timestamp; a key missing from the JSON leaves
 * its field at 0 or null.
 */
package com.game.idiomhero.net;

import com.google.gson.annotations.SerializedName;

/**
 * A game server response with its server time in seconds.
 */
public class b<T> {
    @SerializedName("result_code")
    public int f;
    @SerializedName("result")
    public T d;
    @SerializedName("timestamp")
    public int b;
}
