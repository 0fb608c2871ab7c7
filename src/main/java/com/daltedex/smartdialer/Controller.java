/*
 * Keeps one shared Controller instance and lets callers make the Ezalter client update its
 * experiment results on demand.
 */
package com.daltedex.smartdialer;

import com.daltedex.ezalter.EzalterClient;

public class Controller {
    private static final Controller sInst = new Controller();

    public static Controller getInst() {
        return sInst;
    }

    public void forceUpdateExperimentResult() {
        EzalterClient.getInstance().updateExperimentResult();
    }
}
