package app.base.activity

/** The launcher levels, lowest first, that LauncherScheduler.initLevel runs up to. */
object LevelArrays {
    val allLevels = listOf(0, 1, 2, 3, 4)
}
