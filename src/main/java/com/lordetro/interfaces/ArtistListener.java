/*
 * Receives an artist list job's outcome: three status strings and the parsed artists.
 */
package com.lordetro.interfaces;

import com.lordetro.model.Artist;

import java.util.ArrayList;

public interface ArtistListener {
    void onStart();

    void onEnd(String result, String success, String message, ArrayList<Artist> artists);
}
