/*
 * Callbacks for a frame-list load: reachability first, then the loaded frame names.
 */
package com.pelverio.pipcollagemaker.Interface;

public interface FrameDataLoaded {
    void isOnline(boolean isAvailable);

    void onFrameLoaded(String[] frameNames);
}
