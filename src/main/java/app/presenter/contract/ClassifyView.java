/*
 * Receives the classify list, and the wildcard accepts lists of any ReadClassifyBean subtype.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.ReadClassifyBean;

import app.mvp.MvpView;

import java.util.List;

public interface ClassifyView extends MvpView {
    void showClassifies(List<? extends ReadClassifyBean> data);
}
