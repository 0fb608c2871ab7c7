// Stand-in for the experiment service, which can't be had here. Results given to it become the
// parameters at the next update; parameters start empty.
package com.daltedex.ezalter;

import java.util.HashMap;
import java.util.Map;

public class EzalterClient {
    public enum ActivateRegion {
        CN
    }

    public enum ActivateType {
        NEW, UPGRADE
    }

    private static final EzalterClient sInstance = new EzalterClient();
    private final Map<String, String> mResults = new HashMap<>();
    private final Map<String, String> mParams = new HashMap<>();
    public String token;
    public ActivateType activateType;

    public static EzalterClient getInstance() {
        return sInstance;
    }

    public synchronized void triggerTokenUpdate(String token, ActivateRegion region, ActivateType type) {
        this.token = token;
        activateType = type;
    }

    /**
     * What the experiment server decides for the key.
     */
    public synchronized void putResult(String key, String value) {
        mResults.put(key, value);
    }

    public synchronized void updateExperimentResult() {
        mParams.clear();
        mParams.putAll(mResults);
    }

    public synchronized String getParam(String key, String def) {
        String value = mParams.get(key);
        return value == null ? def : value;
    }
}
