/*
 * Groups the home screen data into one object: a banner list, six book lists and two strings
 * bounding the xianshi_free list. Both longer constructors store the lists by reference, and the
 * getters hand those same references back without copying. The six-argument constructor and the
 * no-argument one leave some or all fields null, so readers must check each list before use.
 */
package com.dalriro.reader.model.readbean;

import java.util.List;

public class HomeBean {
    /**
     * Only this list holds BannerBean entries; the other six hold ReadBookBean.
     */
    private List<BannerBean> banner;
    private List<ReadBookBean> hot;
    private List<ReadBookBean> must_read;
    private List<ReadBookBean> we_selected;
    private List<ReadBookBean> everyone_see;
    private List<ReadBookBean> newarrival;

    /**
     * xianshi_free and the two strings after it are set together only by the nine-argument
     * constructor; otherwise each needs its own setter.
     */
    private List<ReadBookBean> xianshi_free;
    private String xianshi_begin;
    private String xianshi_end;

    /**
     * Leaves all nine fields null until setters run.
     */
    public HomeBean() {
    }

    /**
     * Leaves xianshi_free, xianshi_begin and xianshi_end null, so getXianshi_free returns null
     * rather than an empty list for beans built this way.
     */
    public HomeBean(List<BannerBean> banner, List<ReadBookBean> hot, List<ReadBookBean> must_read, List<ReadBookBean> we_selected, List<ReadBookBean> everyone_see, List<ReadBookBean> newarrival) {
        this.banner = banner;
        this.hot = hot;
        this.must_read = must_read;
        this.we_selected = we_selected;
        this.everyone_see = everyone_see;
        this.newarrival = newarrival;
    }

    /**
     * Assigns the same six lists as the shorter constructor, in the same order, then the three
     * xianshi values.
     */
    public HomeBean(List<BannerBean> banner, List<ReadBookBean> hot, List<ReadBookBean> must_read, List<ReadBookBean> we_selected, List<ReadBookBean> everyone_see, List<ReadBookBean> newarrival, List<ReadBookBean> xianshi_free, String xianshi_begin, String xianshi_end) {
        this.banner = banner;
        this.hot = hot;
        this.must_read = must_read;
        this.we_selected = we_selected;
        this.everyone_see = everyone_see;
        this.newarrival = newarrival;
        this.xianshi_free = xianshi_free;
        this.xianshi_begin = xianshi_begin;
        this.xianshi_end = xianshi_end;
    }

    /**
     * Returns the stored reference itself, so a change a caller makes to this list is seen by
     * every later getBanner call.
     */
    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<ReadBookBean> getEveryone_see() {
        return everyone_see;
    }

    public List<ReadBookBean> getHot() {
        return hot;
    }

    public List<ReadBookBean> getMust_read() {
        return must_read;
    }

    public List<ReadBookBean> getNewarrival() {
        return newarrival;
    }

    public List<ReadBookBean> getWe_selected() {
        return we_selected;
    }

    /**
     * Begin and end are plain strings with no parsing or order check, so an end earlier than the
     * begin is kept as given.
     */
    public String getXianshi_begin() {
        return xianshi_begin;
    }

    public String getXianshi_end() {
        return xianshi_end;
    }

    public List<ReadBookBean> getXianshi_free() {
        return xianshi_free;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public void setEveryone_see(List<ReadBookBean> everyone_see) {
        this.everyone_see = everyone_see;
    }

    public void setHot(List<ReadBookBean> hot) {
        this.hot = hot;
    }

    public void setMust_read(List<ReadBookBean> must_read) {
        this.must_read = must_read;
    }

    public void setNewarrival(List<ReadBookBean> newarrival) {
        this.newarrival = newarrival;
    }

    public void setWe_selected(List<ReadBookBean> we_selected) {
        this.we_selected = we_selected;
    }

    public void setXianshi_begin(String xianshi_begin) {
        this.xianshi_begin = xianshi_begin;
    }

    public void setXianshi_end(String xianshi_end) {
        this.xianshi_end = xianshi_end;
    }

    /**
     * Replacing this list does not update xianshi_begin or xianshi_end, which keep their earlier
     * values.
     */
    public void setXianshi_free(List<ReadBookBean> xianshi_free) {
        this.xianshi_free = xianshi_free;
    }
}
