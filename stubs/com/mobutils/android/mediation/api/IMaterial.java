// Stand-in for the ad mediation SDK, which can't be had here: an ad material.
package com.mobutils.android.mediation.api;

public interface IMaterial {
    void destroy();
}
