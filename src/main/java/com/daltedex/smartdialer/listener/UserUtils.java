/*
 * Turns an account string into a 32-character hex key with MD5 and saves it through
 * PrefUtil.setKey, replacing any earlier value.
 */
package com.daltedex.smartdialer.listener;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserUtils {
    public static final String KEY_ACCOUNT_MD5 = "key_account_md5";

    /**
     * Stores the MD5 of the account, in hex.
     */
    public static void saveAccountMD(String account) {
        try {
            // String.valueOf turns a null account into the text null, so a null input still hashes
            // and stores a digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(account).getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger read the 16 digest bytes as non-negative, and %032x pads
            // with zeros, so a digest starting with a zero byte still gives 32 digits.
            PrefUtil.setKey(KEY_ACCOUNT_MD5, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
