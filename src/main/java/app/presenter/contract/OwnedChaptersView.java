/*
 * Owned chapter callbacks: showOwnedChapters takes a first page, and appendOwnedChapters takes a
 * further page of ChapterOwnedBean.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.ChapterOwnedBean;

import app.mvp.MvpView;

import java.util.List;

public interface OwnedChaptersView extends MvpView {
    void showOwnedChapters(List<ChapterOwnedBean> data);
    void appendOwnedChapters(List<ChapterOwnedBean> data);
}
