/*
 * Shares one static path list across the process; setPaths swaps the reference and getPaths
 * returns that list uncopied.
 */
package com.veldara.singleselector.entry;

import java.util.ArrayList;

public final class DataHolder {
    public static ArrayList<String> paths = new ArrayList<>();

    public static void setPaths(ArrayList<String> arrayList) {
        paths = arrayList;
    }

    public static ArrayList<String> getPaths() {
        return paths;
    }
}
