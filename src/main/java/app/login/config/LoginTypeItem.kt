package app.login.config

/**
 * One login entry: type is its key in LoginSupportConfig's map, index is its display position, and
 * the two icon ids hold one drawable per theme.
 */
class LoginTypeItem {
    var nameCn: String = ""
    var nameEn: String = ""
    var iconIdWhite: Int = 0
    var iconIdBlack: Int = 0
    var type: Int = 0
    var index: Int = 0
    override fun toString(): String {
        return "@LoginTypeItem:nameCn=" + nameCn + ", iconIdWhite=" + iconIdWhite + ", type=" + type + ", index=" + index
    }
}
