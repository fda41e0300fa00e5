/*
 * Receives a rating job's outcome: three status strings and an integer rate.
 */
package com.lordetro.interfaces;

public interface RateListener {
    void onStart();

    void onEnd(String result, String success, String message, int rate);
}
