/*
 * Holds one process-wide set of selection and option values (subject, year and topic ids, their
 * positions, a topic count, a mode, shuffle and answer flags, and a time in seconds). Each setter
 * stores its argument unchanged and each getter returns the last stored value, with no validation
 * or derivation.
 */
package com.rendavik.harmattan.e_learning;

public class AppState {
    /**
     * Stays null until the first getInstance call.
     */
    private static AppState instance = null;

    public static AppState getInstance(){
        // Created on the first call only; every later call returns that same object, so a value
        // set by one caller is seen by all.
        if(instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    public void setShuffleQuestions(boolean shuffleQuestions) {
        this.shuffleQuestions = shuffleQuestions;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicPosition(int topicPosition) {
        this.topicPosition = topicPosition;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setShowAnswers(boolean showAnswers) {
        this.showAnswers = showAnswers;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectPosition(int subjectPosition) {
        this.subjectPosition = subjectPosition;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public int getTopicPosition() {
        return topicPosition;
    }

    public void setTimeSeconds(int timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public int getSubjectPosition() {
        return subjectPosition;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getYearId() {
        return yearId;
    }

    public boolean isShuffleQuestions() {
        return shuffleQuestions;
    }

    public boolean isShowAnswers() {
        return showAnswers;
    }

    public int getTimeSeconds() {
        return timeSeconds;
    }

    public short getMode() {
        return mode;
    }

    /**
     * These fields are package-private, so classes in this package can read or write them without
     * the accessors. Until set, the ids are null, the numbers 0 and the flags false.
     */
    String subjectId;
    String yearId;
    String topicId;
    int topicPosition;
    int subjectPosition;
    int topicCount;
    short mode;
    boolean shuffleQuestions;
    boolean showAnswers;
    int timeSeconds;

}
