/*
 * One callback that takes the platform and a throwable.
 */
package com.quararen.share;

public interface ShareListener {
    void onError(SharePlatform platform, Throwable t);
}
