package app.scroll.api;

/**
 * A scrolling child that tells whether it can still scroll toward its top and toward its bottom.
 */
public interface NestedScrollChild {
    boolean canScrollUp();

    boolean canScrollDown();
}
