/*
 * Plain holder for one event row; each field stays null until its setter is called, and nothing
 * here checks the url.
 */
package com.obtario.model;

/**
 * A pharma event: three lines of text and the page that a tap opens.
 */
public class Events {

    private String textOne;
    private String textTwo;
    private String textThree;
    private String url;

    public String getTextOne() {
        return textOne;
    }

    public void setTextOne(String textOne) {
        this.textOne = textOne;
    }

    public String getTextTwo() {
        return textTwo;
    }

    public void setTextTwo(String textTwo) {
        this.textTwo = textTwo;
    }

    public String getTextThree() {
        return textThree;
    }

    public void setTextThree(String textThree) {
        this.textThree = textThree;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
