/*
 * Receives a category list job's outcome: three status strings and the parsed categories.
 */
package com.lordetro.interfaces;

import com.lordetro.model.Category;

import java.util.ArrayList;

public interface CategoryListener {
    void onStart();

    void onEnd(String result, String success, String message, ArrayList<Category> categories);
}
