/*
 * Owns the PageLoader it creates, gives it the display size and canvas, and turns each finished
 * touch into a page turn or a center() call on the listener. The loader gets its size at creation
 * if the view is already laid out, otherwise later from onSizeChanged. The touch listener must be
 * set, and a loader created, before the first touch, since both are called on every turn.
 */
package com.dalriro.reader.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalriro.reader.model.readbean.ReadBookBean;

import app.book.model.PageLoader;

/**
 * Shows the page of a PageLoader. A tap in the middle calls center(); a tap on the left half, or a
 * swipe to the right, turns back; the rest turns forward.
 */
public class PageView extends View {

    private PageLoader pageLoader;
    private PageTouchListener touchListener;
    private float downX;
    private float downY;
    private boolean canTouch;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageLoader createPageLoader(ReadBookBean bookBean) {
        pageLoader = new PageLoader(this, bookBean);
        // Before layout the width is 0. The size then comes from onSizeChanged instead.
        if (getWidth() > 0) {
            pageLoader.setDisplaySize(getWidth(), getHeight());
        }
        return pageLoader;
    }

    public void setTouchListener(PageTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pageLoader != null) {
            pageLoader.setDisplaySize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageLoader != null) {
            pageLoader.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The listener's answer at ACTION_DOWN decides whether the matching ACTION_UP does
                // anything.
                canTouch = touchListener.onTouch();
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    break;
                }
                float dx = event.getX() - downX;
                int w = getWidth();
                int h = getHeight();
                // A move wider than the touch slop is a swipe: leftward (dx < 0) turns forward,
                // rightward turns back.
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    turn(dx < 0);
                } else if (downX > w / 3f && downX < w * 2 / 3f && downY > h / 3f && downY < h * 2 / 3f) {
                    touchListener.center();
                } else {
                    // Any other tap turns forward when it lands at or right of the middle (x ≥
                    // w/2), and back otherwise.
                    turn(downX >= w / 2f);
                }
                break;
        }
        // Returning true for every event keeps the gesture coming to this view, so its ACTION_UP
        // arrives.
        return true;
    }

    private void turn(boolean forward) {
        if (forward) {
            touchListener.nextPage();
        } else {
            touchListener.prePage();
        }
        // The listener has already been told of the turn. When next() or prev() returns false
        // there is no page to move to, so cancel() follows.
        if (!(forward ? pageLoader.next() : pageLoader.prev())) {
            touchListener.cancel();
        }
    }
}
