/*
 * Pairs a category tile's display name with the drawable resource id shown for it.
 */
package com.ralnovo.home;

public class PlaceTypeBean {
    private String name;
    private int image;

    public PlaceTypeBean(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
