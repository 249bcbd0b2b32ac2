/*
 * An immutable tile: an id, a drawable resource for the icon, and the name that MenuGridAdapter
 * shows.
 */
package com.elralio.com.model;

/** A tile of a home screen grid. */
public class MenuTabBean {
    private final int id;
    private final int icon;
    private final String name;

    public MenuTabBean(int id, int icon, String name, String flag) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
