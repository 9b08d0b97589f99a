package login.country

class SelectionState {
    /**
     * Starts empty. The reference is fixed, but the list changes in place.
     */
    val selectedItems = mutableListOf<Int>()
}
