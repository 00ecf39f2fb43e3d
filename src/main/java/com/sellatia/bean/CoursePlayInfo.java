/*
 * Holds the card now playing, its audio and video addresses, and the course's chapters, each
 * chapter carrying its own cards.
 */
package com.sellatia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the course player is playing: the current card, its media and the course's chapters.
 */
public class CoursePlayInfo implements Serializable {
    private int cardId;
    private String name;
    private String cover;
    private String audioUrl;
    private String videoUrl;
    /**
     * Created empty and never reassigned, so it is never null and callers fill the returned list
     * in place.
     */
    private List<ChapterBean> chapterList = new ArrayList<>();

    /**
     * Sets id, name and cover together but leaves audioUrl and videoUrl alone, so after a card
     * change those keep the previous card's values until their own setters run.
     */
    public void setCurrCard(int cardId, String name, String cover) {
        this.cardId = cardId;
        this.name = name;
        this.cover = cover;
    }

    public int getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<ChapterBean> getChapterList() {
        return chapterList;
    }
}
