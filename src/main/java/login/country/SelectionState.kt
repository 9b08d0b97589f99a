package login.country

class SelectionState {
    /**
     * Starts empty. The reference is fixed, but the list changes in place.
     */
    val selectedItems = mutableListOf<Int>()

    /** Whether the entries of the country list may be picked. */
    var enableSelection = true
}
