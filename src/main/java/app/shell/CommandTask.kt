package app.shell

import java.util.concurrent.Callable

/** Runs the commands through ShellExec on whatever thread the task is submitted to. */
class CommandTask(private val commands: Array<String>, private val isRoot: Boolean) : Callable<ShellExec.Result> {
    override fun call(): ShellExec.Result = ShellExec.exec(commands, isRoot)
}
