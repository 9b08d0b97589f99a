package app.callback4;

public interface Callback2<T> {
    /**
     * Takes no T and returns nothing, so T only tags the callback's type. As the single method, it
     * can be given as a lambda.
     */
    void call();

}
