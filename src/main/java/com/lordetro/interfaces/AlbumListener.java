/*
 * Receives an album list job's outcome: three status strings and the parsed albums.
 */
package com.lordetro.interfaces;

import com.lordetro.model.Album;

import java.util.ArrayList;

public interface AlbumListener {
    void onStart();

    void onEnd(String result, String success, String message, ArrayList<Album> albums);
}
