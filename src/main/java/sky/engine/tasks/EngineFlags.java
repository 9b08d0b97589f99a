/*
 * Holds one mutable static flag shared by the whole process.
 */
package sky.engine.tasks;

public class EngineFlags {

    public static boolean longConnectionClosed;
}
