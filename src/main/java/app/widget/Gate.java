/*
 * Gate.allow returns false for any Validator and never calls isValid.
 */
package app.widget;

public final class Gate {

    public static boolean allow(Validator validator) {
        return false;
    }
}
