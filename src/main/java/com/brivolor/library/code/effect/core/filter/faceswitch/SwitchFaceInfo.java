/*
 * Plain data for a face-switch effect: count, duration, title, tip text and tip files, a path, and
 * a list of ranges with start and end times.
 */
package com.brivolor.library.code.effect.core.filter.faceswitch;

import com.brivolor.library.code.effect.core.filter.base.AbsData;

import java.util.List;

public final class SwitchFaceInfo extends AbsData {
    public int count;
    public int duration;
    public List<FaceRange> regions;
    public String[] tipFiles;
    public String title;
    public String tip;
    public String path;

    public static class FaceRange {
        public int startTime;
        public int endTime;
    }
}
