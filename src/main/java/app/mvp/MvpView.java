/*
 * Callbacks a presenter may invoke; both default to doing nothing.
 */
package app.mvp;

public interface MvpView {
    default void showError(int errorNo, String errorMsg) {}

    default void hideLoading() {}
}
