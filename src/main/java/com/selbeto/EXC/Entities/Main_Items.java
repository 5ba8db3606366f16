package com.selbeto.EXC.Entities;

/**
 * A main menu item: its title and icon.
 */
public class Main_Items {
    private final String title;
    private final int icon;

    public Main_Items(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
