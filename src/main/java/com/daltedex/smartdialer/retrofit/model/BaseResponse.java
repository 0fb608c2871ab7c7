/*
 * Generic reply envelope that Gson fills: a numeric result_code and a result payload of type T.
 */
package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public T result;
}
