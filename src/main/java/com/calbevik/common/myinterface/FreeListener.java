/*
 * Single no-argument callback, rewardListener, for implementers to react to.
 */
package com.calbevik.common.myinterface;

public interface FreeListener {
    void rewardListener();
}
