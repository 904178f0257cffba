package app.book.presenter;

import com.dalriro.reader.model.readbean.packages.HttpResult;

/**
 * Ignores every outcome, so neither success nor failure reaches any view.
 */
public final class EmptyResultObserver implements i.a.m_2<HttpResult<String>> {

    @Override
    public void onSubscribe(i.a.r.b_2 d) {
    }

    @Override
    public void onSuccess(HttpResult<String> resultList) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
