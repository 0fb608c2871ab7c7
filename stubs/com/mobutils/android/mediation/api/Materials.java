// Stand-in for the ad mediation SDK, which can't be had here. It holds the materials that a
// caller has put for each tu and hands them out; it fills nothing by itself and renders nothing.
package com.mobutils.android.mediation.api;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class Materials {
    private static final Map<Integer, Queue<IMaterial>> sFilled = new HashMap<>();
    private static final Set<Integer> sCacheTus = new HashSet<>();

    public static synchronized void put(int tu, IMaterial material) {
        sFilled.computeIfAbsent(tu, k -> new ArrayDeque<>()).add(material);
    }

    /**
     * Takes the next material of the tu, or null when none is filled.
     */
    public static synchronized IMaterial fetch(int tu) {
        Queue<IMaterial> queue = sFilled.get(tu);
        return queue == null ? null : queue.poll();
    }

    /**
     * Asks to keep the tu's materials cached for later shows.
     */
    public static synchronized void cache(int tu) {
        sCacheTus.add(tu);
    }

    /**
     * The cached material of the tu, or null when the tu was never cached or nothing is filled.
     */
    public static synchronized IMaterial fetchCached(int tu) {
        return sCacheTus.contains(tu) ? fetch(tu) : null;
    }

    public static synchronized void reset() {
        sFilled.clear();
        sCacheTus.clear();
    }

    public static class Embedded implements IEmbeddedMaterial {
        private final String mTitle;
        private final String mDescription;
        private final String mImageUrl;
        private final String mOpenData;
        public boolean destroyed;

        public Embedded(String title, String description, String imageUrl, String openData) {
            mTitle = title;
            mDescription = description;
            mImageUrl = imageUrl;
            mOpenData = openData;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getIconUrl() {
            return mImageUrl;
        }

        public String getBannerUrl() {
            return mImageUrl;
        }

        public String getOpenData() {
            return mOpenData;
        }

        public void destroy() {
            destroyed = true;
        }
    }

    /**
     * An interstitial or reward video; close() and reward() are what the user's watching does.
     */
    public static class Popup implements IPopupMaterial {
        private IPopupMaterial.Listener mListener;
        public boolean destroyed;

        public void show(IPopupMaterial.Listener listener) {
            mListener = listener;
        }

        public boolean isShowing() {
            return mListener != null;
        }

        public void reward() {
            mListener.onReward();
        }

        public void close() {
            IPopupMaterial.Listener listener = mListener;
            mListener = null;
            listener.onClose();
        }

        public void destroy() {
            destroyed = true;
        }
    }
}
