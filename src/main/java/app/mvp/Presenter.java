/*
 * attach receives the view; detach releases it when the view is destroyed.
 */
package app.mvp;

public interface Presenter<T> {
    void attach(T view);

    void detach();
}
