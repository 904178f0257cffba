/*
 * Unwraps a chapter content reply: as an RxJava Function it returns the data list held by an
 * HttpResultList of BookContentBean, so a Single of the wrapper maps to the bare list.
 */
package com.dalriro.reader.model.remote;

import com.dalriro.reader.model.readbean.BookContentBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Takes the chapter content list out of a response.
 */
public final class BookContentExtractor implements Function<HttpResultList<BookContentBean>, List<BookContentBean>> {
    public static final BookContentExtractor INSTANCE = new BookContentExtractor();


    public final List<BookContentBean> apply(final HttpResultList<BookContentBean> result) {
        return result.getData();
    }
}
