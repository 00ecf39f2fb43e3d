/*
 * A fully settable record for a PDF held on the device: a file path, a pdf id, a course id, a key
 * and a display name. No check links path to pdfId, so callers must keep them in step when either
 * one changes.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LocalPdf implements Serializable {
    private String path;
    private int pdfId;
    private int courseId;
    private String key;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPdfId() {
        return pdfId;
    }

    public void setPdfId(int pdfId) {
        this.pdfId = pdfId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
