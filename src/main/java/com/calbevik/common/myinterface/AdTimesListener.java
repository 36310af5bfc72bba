/*
 * Single-method callback whose implementer receives one int, named times.
 */
package com.calbevik.common.myinterface;

public interface AdTimesListener {
    void adFinshTimes(int times);
}
