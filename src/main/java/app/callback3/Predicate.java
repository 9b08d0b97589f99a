/*
 * Tests one non-null value and answers true or false.
 */
package app.callback3;

import androidx.annotation.NonNull;

public interface Predicate<T> {
    boolean test(@NonNull T data);
}
