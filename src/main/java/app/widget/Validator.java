/*
 * A single-method validity check that can be given as a lambda.
 */
package app.widget;

public interface Validator {

    boolean isValid();
}
