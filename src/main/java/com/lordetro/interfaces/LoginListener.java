/*
 * Receives a login job's outcome: three status strings plus the user's id and name.
 */
package com.lordetro.interfaces;

public interface LoginListener {
    void onStart();

    void onEnd(String result, String success, String message, String userId, String name);
}
