package app.scroll.listener;

/**
 * Takes the offset that a pull moves the content by, with the header and footer view ids (-1 for
 * none) that take it instead of the content.
 */
public interface OffsetListener {
    void offsetHeaderFooter(int offset, int headerViewId, int footerViewId);
}
