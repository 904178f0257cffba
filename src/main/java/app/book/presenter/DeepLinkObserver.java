package app.book.presenter;

import com.dalriro.reader.model.readbean.packages.HttpResult;

/**
 * Every callback only checks its argument, so the caller gets no result and no error.
 */
public final class DeepLinkObserver implements i.a.m_2<HttpResult<String>> {
    @Override
    public void onSubscribe(i.a.r.b_2 d) {
        k.m.c.f_2.c(d, "d");
    }

    @Override
    public void onSuccess(HttpResult<String> result) {
        k.m.c.f_2.c(result, "result");
    }

    @Override
    public void onError(Throwable e) {
        k.m.c.f_2.c(e, "e");
    }
}
