/*
 * Holds one chapter's data (book id, link, cid, two free flags, word count, price, and two long
 * values start and end) and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package app.book.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.ip.StringUtils;

public final class BookChapter implements Parcelable {

    /**
     * Android looks up this public static CREATOR field to rebuild chapters from a parcel, and it
     * delegates to the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator();
    private boolean isFree;
    private boolean isFreeType;
    private int cid;
    private int price_num;//章节定价
    private int word_num;//章节字数
    private String link;
    private String title;
    private String bookId;
    private long start, end;

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isFreeType() {
        return isFreeType;
    }

    public void setFreeType(boolean freeType) {
        isFreeType = freeType;
    }

    public String getTitle() {
        // Returns the stored title passed through StringUtils.INSTANCE.convertChinese, so it need not
        // equal what setTitle was given.
        return StringUtils.INSTANCE.convertChinese(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BookChapter() {
        super();
    }

    // The title is not part of the parcel
    public BookChapter(Parcel in) {
        // Reads must match writeToParcel field for field, since swapping any two shifts every
        // later value; a flag byte counts as true when it is non-zero.
        this();
        bookId = in.readString();
        link = in.readString();
        cid = in.readInt();
        isFree = in.readByte() != 0;
        isFreeType = in.readByte() != 0;
        word_num = in.readInt();
        price_num = in.readInt();
        start = in.readLong();
        end = in.readLong();
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getPriceNum() {
        return price_num;
    }

    public void setPriceNum(int price_num) {
        this.price_num = price_num;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and numbers, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two strings, one int, two flag bytes (1 or 0), two ints and two longs; a chapter
        // rebuilt from this parcel keeps a null title until setTitle is called.
        dest.writeString(bookId);
        dest.writeString(link);
        dest.writeInt(cid);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeByte((byte) (isFreeType ? 1 : 0));
        dest.writeInt(word_num);
        dest.writeInt(price_num);
        dest.writeLong(start);
        dest.writeLong(end);
    }

    public void setWordNum(int wordCount) {
        word_num = wordCount;
    }

    public static final class Creator implements Parcelable.Creator<BookChapter> {
        @Override
        public BookChapter createFromParcel(Parcel in) {
            return new BookChapter(in);
        }

        @Override
        public BookChapter[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new BookChapter[size];
        }
    }
}
