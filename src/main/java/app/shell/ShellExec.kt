package app.shell

import java.io.DataOutputStream

/**
 * Runs commands in a shell ("su" when root is asked for, else "sh") and returns the exit code with
 * what the commands printed on standard output and standard error.
 */
object ShellExec {

    class Result(@JvmField val code: Int, @JvmField val output: String?, @JvmField val error: String?)

    @JvmStatic
    fun exec(commands: Array<String>, isRoot: Boolean): Result {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(if (isRoot) "su" else "sh")
            DataOutputStream(process.outputStream).use { os ->
                for (command in commands) {
                    os.write(command.toByteArray())
                    os.writeBytes("\n")
                }
                os.writeBytes("exit\n")
                os.flush()
            }
            val errorStream = process.errorStream
            var errorText = ""
            var errorFailure: Exception? = null
            val errorThread = Thread {
                try {
                    errorText = errorStream.bufferedReader().readText()
                } catch (e: Exception) {
                    errorFailure = e
                }
            }
            errorThread.start()
            val output = process.inputStream.bufferedReader().readText().trimEnd('\n')
            errorThread.join()
            errorFailure?.let { throw it }
            val error = errorText.trimEnd('\n')
            Result(process.waitFor(), output, error)
        } catch (e: Exception) {
            Result(-1, "", e.toString())
        } finally {
            process?.destroy()
        }
    }
}
