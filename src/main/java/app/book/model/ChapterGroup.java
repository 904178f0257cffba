/*
 * Mutable holder for one labelled group of string items, plus an offset and a count into a larger
 * array. The public fields and the getter/setter pairs reach the same values, and nothing checks
 * count against the size of items.
 */
package app.book.model;

import java.util.List;

public final class ChapterGroup {
    public String label; //目录名称
    public int offset; //数组偏移
    public int count; //数组大小
    public List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
