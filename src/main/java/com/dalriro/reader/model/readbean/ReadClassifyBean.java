/*
 * Carries one classification entry as twelve text fields and lets Android pass it between
 * components as a Parcelable. writeToParcel flattens the fields into a Parcel in a fixed order,
 * and CREATOR rebuilds an object through the Parcel constructor, which reads them back in that
 * same order. Apart from getName, which converts the stored name on each read, the getters and
 * setters store and return values unchanged, with no checks for null or empty text.
 */
package com.dalriro.reader.model.readbean;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.ip.StringUtils;

public class ReadClassifyBean implements Parcelable {
    private String order;
    private String open;
    private String name;
    private String dir;
    private String listdes;
    private String viewtitle;
    private String viewkw;
    private String viewdes;
    private String chaptertitle;
    private String chapterkw;
    private String gender;
    private String pic;

    /**
     * The Parcelable contract needs this public static CREATOR field; createFromParcel hands the
     * Parcel to the reading constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ReadClassifyBean> CREATOR = new Creator<ReadClassifyBean>() {
        @Override
        public ReadClassifyBean createFromParcel(Parcel in) {
            return new ReadClassifyBean(in);
        }

        @Override
        public ReadClassifyBean[] newArray(int size) {
            return new ReadClassifyBean[size];
        }
    };

    /**
     * Leaves every field null, so every getter returns null until a setter fills it, and getName
     * passes that null on to convertChinese.
     */
    public ReadClassifyBean() {
    }

    /**
     * Reads twelve strings in exactly the order writeToParcel writes them; adding, dropping or
     * moving a field on one side only shifts every later value, so if dir were skipped here, the
     * listdes text would land in dir.
     */
    public ReadClassifyBean(Parcel in) {
        order = in.readString();
        open = in.readString();
        name = in.readString();
        dir = in.readString();
        listdes = in.readString();
        viewtitle = in.readString();
        viewkw = in.readString();
        viewdes = in.readString();
        chaptertitle = in.readString();
        chapterkw = in.readString();
        gender = in.readString();
        pic = in.readString();
    }

    /**
     * Stores each argument as given, in field declaration order; name is kept unconverted here, as
     * setName does.
     */
    public ReadClassifyBean(String order, String open, String name, String dir, String listdes, String viewtitle, String viewkw, String viewdes, String chaptertitle, String chapterkw, String gender, String pic) {
        this.order = order;
        this.open = open;
        this.name = name;
        this.dir = dir;
        this.listdes = listdes;
        this.viewtitle = viewtitle;
        this.viewkw = viewkw;
        this.viewdes = viewdes;
        this.chaptertitle = chaptertitle;
        this.chapterkw = chapterkw;
        this.gender = gender;
        this.pic = pic;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getChapterkw() {
        return chapterkw;
    }

    public String getChaptertitle() {
        return chaptertitle;
    }

    public String getDir() {
        return dir;
    }

    public String getGender() {
        return gender;
    }

    public String getListdes() {
        return listdes;
    }

    /**
     * Returns name after StringUtils.INSTANCE.convertChinese, so the result can differ from what
     * setName stored and from what gets parcelled.
     */
    public String getName() {
        return StringUtils.INSTANCE.convertChinese(name);
    }

    public String getOpen() {
        return open;
    }

    public String getOrder() {
        return order;
    }

    public String getPic() {
        return pic;
    }

    public String getViewdes() {
        return viewdes;
    }

    public String getViewkw() {
        return viewkw;
    }

    public String getViewtitle() {
        return viewtitle;
    }

    public void setChapterkw(String chapterkw) {
        this.chapterkw = chapterkw;
    }

    public void setChaptertitle(String chaptertitle) {
        this.chaptertitle = chaptertitle;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setListdes(String listdes) {
        this.listdes = listdes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setViewdes(String viewdes) {
        this.viewdes = viewdes;
    }

    public void setViewkw(String viewkw) {
        this.viewkw = viewkw;
    }

    public void setViewtitle(String viewtitle) {
        this.viewtitle = viewtitle;
    }

    /**
     * Writes the raw fields, including the unconverted name, in the order the Parcel constructor
     * reads them; flags goes unused because no field is itself Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order);
        dest.writeString(open);
        dest.writeString(name);
        dest.writeString(dir);
        dest.writeString(listdes);
        dest.writeString(viewtitle);
        dest.writeString(viewkw);
        dest.writeString(viewdes);
        dest.writeString(chaptertitle);
        dest.writeString(chapterkw);
        dest.writeString(gender);
        dest.writeString(pic);
    }
}
