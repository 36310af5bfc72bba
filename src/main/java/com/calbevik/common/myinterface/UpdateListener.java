/*
 * Three no-argument callbacks, exit, update and dismiss, for implementers to handle.
 */
package com.calbevik.common.myinterface;

public interface UpdateListener {
    void exit();
    void update();
    void dismiss();
}
