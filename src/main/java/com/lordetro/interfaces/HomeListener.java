/*
 * Receives the home job's outcome: one result string and four lists, with no success or message
 * strings.
 */
package com.lordetro.interfaces;

import com.lordetro.model.Album;
import com.lordetro.model.Artist;
import com.lordetro.model.HomeBanner;
import com.lordetro.model.Song;

import java.util.ArrayList;

public interface HomeListener {
    void onStart();

    void onEnd(String result, ArrayList<HomeBanner> banners, ArrayList<Album> albums, ArrayList<Artist> artists, ArrayList<Song> songs);
}
