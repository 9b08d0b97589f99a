package app.callback4;

public interface Callback2<T> {
    /**
     * Takes the T that the caller hands on and returns nothing. As the single method, it can be
     * given as a lambda.
     */
    void call(T t);

}
