/*
 * Receives a plain job's outcome as result, success and message strings only.
 */
package com.lordetro.interfaces;

public interface ResultListener {
    void onStart();

    void onEnd(String result, String success, String message);
}
