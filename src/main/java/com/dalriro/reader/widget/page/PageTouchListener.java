package com.dalriro.reader.widget.page;

/**
 * Told of the touches on a PageView.
 */
public interface PageTouchListener {
    /**
     * A touch starts; false ignores it.
     */
    boolean onTouch();

    void center();

    void prePage();

    void nextPage();

    /**
     * The page asked for could not be turned to.
     */
    void cancel();
}
