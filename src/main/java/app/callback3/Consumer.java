/*
 * Callback that receives one non-null value and returns nothing.
 */
package app.callback3;

import androidx.annotation.NonNull;

public interface Consumer<T> {
    void accept(@NonNull T data);
}
