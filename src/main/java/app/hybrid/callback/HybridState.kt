package app.hybrid.callback

object HybridState {
    var pendingParam = ""
    var pendingCallback = ""
}
