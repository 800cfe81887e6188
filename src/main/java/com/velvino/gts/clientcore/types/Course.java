/*
 * Serializable record of a course session, with its start and end times, title and lecturer all
 * kept as strings.
 */
package com.velvino.gts.clientcore.types;

import java.io.Serializable;

public class Course implements Serializable {
    private String endTime;
    private String lecturer;
    private String startTime;
    private String title;

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Lecturer has no getter; within this class only toString reads it back.
     */
    public void setLecturer(String teacher) {
        this.lecturer = teacher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Course [startTime=" + this.startTime + ", endTime=" + this.endTime + ", lecturer=" + this.lecturer + ", title=" + this.title + "]";
    }
}
