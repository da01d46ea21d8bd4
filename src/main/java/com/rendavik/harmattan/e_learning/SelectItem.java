package com.rendavik.harmattan.e_learning;

/**
 * One row of a subject, topic or year list. Spinners show toString, the name.
 */
public class SelectItem {
    private String id;
    private String name;
    private String description;

    public SelectItem(String id, String name) {
        this(id, name, null);
    }

    public SelectItem(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return name;
    }
}
