/*
 * Holds a slide's title and the asset paths of its images, of which GuideAdapter shows the first
 * three.
 */
package com.rendavik.harmattan.e_learning;

public class GuideSlide {
    private String title;
    private String[] images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String[] getImages() {
        return images;
    }
}
