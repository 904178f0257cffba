/*
 * Loads category listings for a gender value from the remote repository and hands them to the
 * attached ClassifyView. The request runs on the io scheduler and the result is delivered on the
 * Android main thread. Success with a list calls showClassifies, while a null list or an error
 * calls hideLoading, and each view call first checks through viewOf that a view is still attached.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.ReadClassifyBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import app.presenter.contract.ClassifyView;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class ClassifyPresenter extends RxPresenter<ClassifyView> implements app.presenter.contract.ClassifyPresenter {
    /**
     * Static accessor for the inherited view field, used from the anonymous observer; null means
     * no view is attached.
     */
    public static final ClassifyView viewOf(ClassifyPresenter presenter) {
        return presenter.view;
    }

    @Override
    public void loadClassifies(String gender) {
        ReadRemoteRepository repository = ReadRemoteRepository.Companion.getInstance();
        repository.getReadClassify(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadClassifyBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onSuccess(HttpResultList<ReadClassifyBean> result) {
                List<ReadClassifyBean> data = result.getData();
                boolean handled = false;
                // An empty but non-null list is still passed to showClassifies; only a null list
                // falls through to hideLoading.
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
                // The throwable is not read or logged; the view is only told to stop loading.
                ClassifyView view = ClassifyPresenter.viewOf(ClassifyPresenter.this);
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

}
