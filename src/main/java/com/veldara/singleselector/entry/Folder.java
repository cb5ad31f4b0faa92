/*
 * Plain holder pairing a folder name with its Image list; the one-argument constructor leaves
 * images null, which toString prints as null.
 */
package com.veldara.singleselector.entry;

import java.util.ArrayList;

public final class Folder {
    public String name;
    public ArrayList<Image> images;

    public String toString() {
        return "Folder{name='" + this.name + '\'' + ", images=" + this.images + '}';
    }

    public Folder(String name) {
        this.name = name;
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }
}
