/*
 * Receives an app details job's outcome as result, success and message strings.
 */
package com.lordetro.interfaces;

public interface AppDetailsListener {
    void onStart();

    void onEnd(String result, String success, String message);
}
