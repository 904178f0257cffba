package com.dalriro.reader.event;

/**
 * The reader's purchase request, posted on the RxBus by its dialogs. With a chapter id it buys
 * count chapters from index price; without one, resultCode 1 asks for the login screen and 2 gives
 * the gift whose id is in count.
 */
public class PayEvent {

    private String chapterId;
    private int price;
    private int count;
    private int resultCode;

    public PayEvent() {
    }

    public PayEvent(String chapterId, int price, int count) {
        this.chapterId = chapterId;
        this.price = price;
        this.count = count;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setType(int type) {
        this.resultCode = type;
    }

    public void setGiftId(int giftId) {
        this.count = giftId;
    }
}
