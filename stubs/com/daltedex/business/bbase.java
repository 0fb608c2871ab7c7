// Stand-in for the business base library, which can't be had here: it keeps the token.
package com.daltedex.business;

public class bbase {
    private static String sToken = "";

    public static String getToken() {
        return sToken;
    }

    public static void setToken(String token) {
        sToken = token;
    }
}
