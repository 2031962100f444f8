package com.ixledex.video;

/**
 * A capture filter as the filter list shows it: the effect name and its picture.
 */
public class Filter {
    private String name;
    private int imageId;

    public Filter(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
