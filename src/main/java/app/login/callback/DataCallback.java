/*
 * Generic callback receiving a bound data object and page-position changes.
 */
package app.login.callback;

public interface DataCallback<T> {

    void onDataBound(T dataObj);

    void onPositionChanged(int pagePosition);

}
