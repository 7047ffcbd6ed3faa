/*
 * Holds the list of picked images handed to the listener; the list is stored as given, not copied.
 */
package com.galsatra.baselibs.photo.model;

import java.util.ArrayList;

/**
 * 选图结果
 */
public class TResult {

    private ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
