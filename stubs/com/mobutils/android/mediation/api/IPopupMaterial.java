// Stand-in for the ad mediation SDK, which can't be had here: an interstitial or reward video.
package com.mobutils.android.mediation.api;

public interface IPopupMaterial extends IMaterial {
    void show(Listener listener);

    interface Listener {
        void onClose();

        void onReward();
    }
}
