package com.veldara.singleselector.entry;

import java.util.ArrayList;

/**
 * Named group of images. The one-argument constructor leaves images null.
 */
public final class Folder {
    public String name;
    public ArrayList<Image> images;

    public String toString() {
        return "Folder{name='" + this.name + '\'' + ", images=" + this.images + '}';
    }

    public Folder(String str) {
        this.name = str;
    }

    public Folder(String str, ArrayList<Image> arrayList) {
        this.name = str;
        this.images = arrayList;
    }
}
