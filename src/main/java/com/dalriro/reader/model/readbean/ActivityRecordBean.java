/*
 * Holds one activity record as a numeric type code, a time string, a read-time count and a
 * message. It offers plain getters and setters and checks no value. Callers compare getType
 * against the TYPE_ constants declared here.
 */
package com.dalriro.reader.model.readbean;

public class ActivityRecordBean {

    //类型 1:读操作; 2:充值；3:分享；4:app评论；
    public static final long TYPE_READ = 1;
    public static final long TYPE_RECHARGE = 2;
    public static final long TYPE_SHARE = 3;
    public static final long TYPE_USER_COMMENT = 4;
    public static final long TYPE_READ_30 = 4;
    public static final long TYPE_READ_60 = 5;
    public static final long TYPE_USER_COMMENT_BAD = 1000;

    private long type;
    private String time;
    private int readTime;
    private String msg;

    public ActivityRecordBean() {
    }

    /**
     * Leaves readTime at 0 and msg at null, so readers of getReadTime and getMsg must allow those
     * defaults.
     */
    public ActivityRecordBean(long type, String time) {
        this.type = type;
        this.time = time;
    }

    public ActivityRecordBean(long type, String time, int readTime, String msg) {
        this.type = type;
        this.time = time;
        this.readTime = readTime;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getReadTime() {
        return readTime;
    }

    public String getTime() {
        return time;
    }

    public long getType() {
        return type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The int argument widens to long, so setType(2) stores the same value as setType(2L), equal
     * to TYPE_RECHARGE.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
