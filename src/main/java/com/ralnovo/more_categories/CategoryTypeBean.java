package com.ralnovo.more_categories;

import java.util.Locale;

public class CategoryTypeBean {
    private String name;

    public CategoryTypeBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The Places type of this category, e.g. "gas_station" for "Gas Station"
     */
    public String getType() {
        return name.toLowerCase(Locale.US).replace(" ", "_");
    }
}
