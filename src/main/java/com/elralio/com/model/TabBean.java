/*
 * An immutable option for TabGridAdapter. icon is a drawable resource id. colour must be text that
 * Color.parseColor accepts, such as "#RRGGBB", or binding the tile throws.
 */
package com.elralio.com.model;

/** An option of the UPI dialog: icon, title, description and background colour. */
public class TabBean {
    private final int id;
    private final int icon;
    private final String title;
    private final String description;
    private final String colour;

    public TabBean(int id, int icon, String title, String description, String colour) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.colour = colour;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getColour() {
        return colour;
    }
}
