package com.sellatia.baidunetdisk.play;

import android.text.TextUtils;

import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.flowplay.FloatingView;

/**
 * The course that plays across screens: what plays (card, course package, chapters), the player
 * and the small floating window shown while it plays outside the course screen.
 */
public class CoursePlayManager {

    private static CoursePlayManager instance;

    private final VideoManager videoManager = new VideoManager();
    private CoursePlayInfo coursePlayInfo = new CoursePlayInfo();
    private int coursePkgId;
    private CourseCard course;
    private boolean autoPlayNext = true;

    public static synchronized CoursePlayManager getInstance() {
        if (instance == null) {
            instance = new CoursePlayManager();
        }
        return instance;
    }

    public VideoManager getVideoManager() {
        return videoManager;
    }

    public CoursePlayInfo getCoursePlayInfo() {
        return coursePlayInfo;
    }

    public int getCoursePkgId() {
        return coursePkgId;
    }

    public CourseCard getCourse() {
        return course;
    }

    /**
     * The card now playing, its course package and its course.
     */
    public void setPlayInfo(ChapterCardsBean card, int coursePkgId, CourseCard course) {
        this.coursePkgId = coursePkgId;
        this.course = course;
        String cover = course != null && course.getCourseInfo() != null ? course.getCourseInfo().getCoverUrl() : null;
        coursePlayInfo.setCurrCard(card.getId(), card.getName(), cover);
        coursePlayInfo.setAudioUrl(TextUtils.isEmpty(card.getLocalAudioUrl()) ? card.getAudioUrl() : card.getLocalAudioUrl());
        coursePlayInfo.setVideoUrl(TextUtils.isEmpty(card.getLocalVideoUrl()) ? card.getVideoUrl() : card.getLocalVideoUrl());
    }

    public boolean isAutoPlayNext() {
        return autoPlayNext;
    }

    public void setAutoPlayNext(boolean autoPlayNext) {
        this.autoPlayNext = autoPlayNext;
    }

    public boolean isPlaying() {
        return videoManager.isPlaying();
    }

    /**
     * Shows the floating window while a course plays, removes it once nothing plays.
     */
    public void refreshSmallPlayWindow() {
        if (isPlaying() || AppRouterService.getRouterApplication().getPlaying()) {
            FloatingView.get().add();
        } else {
            FloatingView.get().remove();
        }
    }
}
