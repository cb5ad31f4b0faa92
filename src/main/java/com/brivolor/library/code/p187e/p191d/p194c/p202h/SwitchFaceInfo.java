package com.brivolor.library.code.p187e.p191d.p194c.p202h;

import com.brivolor.library.code.p187e.p191d.p194c.p195a.AbsData;

import java.util.List;

public final class SwitchFaceInfo extends AbsData {
    public int count;
    public int duration;
    /**
     * Each FaceRange has a start and end time; this stays null until assigned.
     */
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
