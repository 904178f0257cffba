/*
 * Carries one banner entry as eight string fields: id, name, sort, category, image, URL and two
 * dates. Values arrive through the full constructor or the setters. Only the name getter changes
 * its value, passing the stored text through StringUtils.convertChinese on each read. Every other
 * getter returns exactly what was stored.
 */
package com.dalriro.reader.model.readbean;

import app.net.ip.StringUtils;

public class BannerBean {

    private String id;
    private String banner_name;
    /**
     * The sort key is kept as text, so comparing it as a string puts "10" before "9" unless a
     * caller parses it first.
     */
    private String banner_sort;
    private String banner_cate;
    private String banner_img;
    private String banner_url;
    private String create_date;
    private String update_date;


    public BannerBean() {
    }

    /**
     * Arguments are assigned in declaration order; because every parameter is a String, swapping
     * two of them still compiles and silently stores values in the wrong fields.
     */
    public BannerBean(String id, String banner_name, String banner_sort, String banner_cate, String banner_img, String banner_url, String create_date, String update_date) {
        this.id = id;
        this.banner_name = banner_name;
        this.banner_sort = banner_sort;
        this.banner_cate = banner_cate;
        this.banner_img = banner_img;
        this.banner_url = banner_url;
        this.create_date = create_date;
        this.update_date = update_date;
    }

    public String getBanner_cate() {
        return banner_cate;
    }

    public String getBanner_img() {
        return banner_img;
    }

    /**
     * Conversion runs on each call rather than in the setter, so banner_name keeps the raw text
     * and repeated calls repeat the conversion.
     */
    public String getBanner_name() {
        return StringUtils.INSTANCE.convertChinese(banner_name);
    }

    public String getBanner_sort() {
        return banner_sort;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getId() {
        return id;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setBanner_cate(String banner_cate) {
        this.banner_cate = banner_cate;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public void setBanner_sort(String banner_sort) {
        this.banner_sort = banner_sort;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
}
