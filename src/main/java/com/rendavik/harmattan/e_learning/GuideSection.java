/*
 * Holds one guide card's title and its ordered slides. getSlides returns the stored list itself,
 * and GuideAdapter pages through it.
 */
package com.rendavik.harmattan.e_learning;

import java.util.ArrayList;

public class GuideSection {
    private String title;
    private ArrayList<GuideSlide> slides;
    private boolean expanded = false;

    public GuideSection(){

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSlides(ArrayList<GuideSlide> slides) {
        this.slides = slides;
    }

    public ArrayList<GuideSlide> getSlides() {
        return slides;
    }
}
