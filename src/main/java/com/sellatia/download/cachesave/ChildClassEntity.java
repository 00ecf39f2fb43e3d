package com.sellatia.download.cachesave;

/**
 * A card of a cached course: its id, name and the links of its audio and video.
 */
public class ChildClassEntity {
    public String cardId;
    public String name;
    public String audioUrl;
    public String videoUrl;
}
