// Stand-in for the ad mediation SDK, which can't be had here: a native (stream) ad material.
package com.mobutils.android.mediation.api;

public interface IEmbeddedMaterial extends IMaterial {
    String getTitle();

    String getDescription();

    String getIconUrl();

    String getBannerUrl();

    String getOpenData();
}
