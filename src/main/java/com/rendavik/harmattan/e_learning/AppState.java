package com.rendavik.harmattan.e_learning;

/**
 * Holds values shared between screens for the whole process. All callers reach it through
 * getInstance.
 */
public class AppState {
    private static AppState instance = null;

    /**
     * The instance is created on the first call and returned on every later call, so a value from
     * a setter is seen by every later reader.
     */
    public static AppState getInstance(){
        if(instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getDuration() {
        return duration;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    public int getLevel() {
        return level;
    }

    public short getFlags() {
        return flags;
    }

    /**
     * These fields have package access, so code in this package can read or write them without the
     * accessors.
     */
    String title;
    String name;
    String url;
    int position;
    int total;
    int duration;
    short flags;
    boolean enabled;
    boolean active;
    int level;

}
