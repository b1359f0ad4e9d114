/*
 * Immutable record of one listed name and its description: the constructor sets both fields once
 * and the two getters only read them back.
 */
package com.galvinix.cetexamrajasthan;

/**
 * One current-affairs entry of the "names" node: the name listed and the description its dialog
 * shows.
 */
public class NameModel {
    private final String name;
    private final String description;

    public NameModel(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
