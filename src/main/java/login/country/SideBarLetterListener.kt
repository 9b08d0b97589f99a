/*
 * Scrolls the country list to the position stored for the chosen sidebar letter.
 */
package login.country

import com.selmetix.login.ui.country.CountryCodeSelectActivity
import com.selmetix.login.ui.country.ui.WaveSideBar

class SideBarLetterListener(val activity: CountryCodeSelectActivity) : WaveSideBar.OnLetterSelectedListener {
    override fun scrollToLetter(index: Int, letter: String) {
        // A letter missing from indexMap scrolls to the top.
        val position = activity.indexMap[letter] ?: 0
        activity.recyclerView.scrollToPosition(position)
    }
}
