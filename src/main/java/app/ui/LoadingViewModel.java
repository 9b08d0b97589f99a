package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Pair;

/**
 * Holds the loading state: whether to show the loading dialog and its message.
 */
public class LoadingViewModel extends ViewModel {
    /**
     * Pair of show flag and message, consumed by LoadingObserver.
     */
    public final MutableLiveData<Pair<Boolean, String>> liveData = new MutableLiveData<>();

    public LoadingViewModel() {
    }
}
