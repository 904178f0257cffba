/*
 * Builds request parameters for buying a run of chapters. Starting at offset, it collects up to
 * limit paid chapters and puts their ids, first and last titles, running count and summed price
 * into a string map.
 */
package app.net.ip;

import app.book.model.BookChapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * 构建用于请求批量章节信息的参数集合
 */
public final class ChapterBatchBuilder {
    public static final ChapterBatchBuilder INSTANCE = new ChapterBatchBuilder();

    public ChapterBatchBuilder() {
        super();
    }

    public static final Map<String, String> buildChapterParams(int limit, int offset, List<BookChapter> mChapterList) {
        Intrinsics.checkParameterIsNotNull(mChapterList, "mChapterList");
        Map<String, String> params = new HashMap<>();
        StringBuilder list = new StringBuilder();
        list.append("[");
        // total is the exclusive end index. Example: offset 0, limit 2 and chapters free, A (price
        // 3), B (price 5), C give list "[cidA,cidB]", count "2", price "8", first A and end B.
        // With no paid chapters, list is "[]", price is "0", and first, end and count are absent.
        int total = offset + limit;
        int totalPrice = 0;
        boolean first = false;
        int index = offset;
        int currentCount = 1;
        // The loop also stops when it reaches the end of the list.
        while (index < total && index != mChapterList.size()) {
            BookChapter chapter = mChapterList.get(index++);
            if (!chapter.isFreeType() && !chapter.isFree()) {
                totalPrice += chapter.getPriceNum();
                if (!first) {
                    params.put("first", chapter.getTitle());
                    first = true;
                }
                params.put("end", chapter.getTitle());
                params.put("count", String.valueOf(currentCount++));
                list.append(chapter.getCid()).append(",");
            } else {
                // 跳过的章节不计入数量
                total++;
            }
        }
        // Drops the trailing comma after the last id, if any id was added.
        if (first) list.deleteCharAt(list.length() - 1);
        list.append("]");
        params.put("list", list.toString());
        params.put("KEY_PRICE_COUNT", String.valueOf(totalPrice));

        return params;
    }
}
