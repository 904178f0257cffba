/*
 * Loads the classify list for one gender, which is given as a string.
 */
package app.presenter.contract;

import app.mvp.Presenter;

public interface ClassifyPresenter extends Presenter<ClassifyView> {

    void loadClassifies(String gender);
}
