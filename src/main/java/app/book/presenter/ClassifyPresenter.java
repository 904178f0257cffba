package app.book.presenter;

import com.dalriro.reader.model.readbean.ReadClassifyBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import app.presenter.contract.ClassifyView;
import app.reader.core.presenter.contract.IClassifyPresenter;

import java.util.List;

/**
 * Loads classify data for one category and reports it to the attached view, if any.
 */
public final class ClassifyPresenter extends RxPresenter<ClassifyView> implements IClassifyPresenter {
    /**
     * Returns null once no view is attached, so callbacks re-read it instead of caching it.
     */
    public static final ClassifyView viewOf(ClassifyPresenter presenter) {
        return presenter.view;
    }

    @Override
    public void loadClassifies(String classify) {
        ReadRemoteRepository Instance = ReadRemoteRepository.Companion.getInstance();
        if (Instance == null) {
            k.m.c.f_2.f();
        }
        Instance.getReadClassify(classify)
                .m(i.a.w.a.a())
                .i(i.a.q.b.a.a())
                .a(new i.a.m_2<HttpResultList<ReadClassifyBean>>() {
            @Override
            public void onSubscribe(i.a.r.b_2 d) {
                k.m.c.f_2.c(d, "d");
            }
            @Override
            public void onSuccess(HttpResultList<ReadClassifyBean> result) {
                k.m.c.f_2.c(result, "result");
                List<ReadClassifyBean> data = result.getData();
                boolean handled = false;
                // Non-null data with an attached view is shown. Any other case falls through to
                // hideLoading. Empty lists count as data.
                if (data != null) {
                    ClassifyView view = ClassifyPresenter.viewOf(ClassifyPresenter.this);
                    if (view != null) {
                        view.showClassifies(data);
                        handled = true;
                    }
                    if (handled) {
                        return;
                    }
                }
                // Reached when data is null or no view is attached. With no view, nothing happens.
                ClassifyView view = ClassifyPresenter.viewOf(ClassifyPresenter.this);
                if (view != null) {
                    view.hideLoading();
                    handled = true;
                }
                if (handled) {
                    return;
                }
            }
            @Override
            public void onError(Throwable e) {
                k.m.c.f_2.c(e, "e");
                // Errors only end the loading state; the view gets no error message.
                ClassifyView view = ClassifyPresenter.viewOf(ClassifyPresenter.this);
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

}
