/*
 * Adapts a reflected method on a target object to CommandExecutor, optionally chained after
 * another executor. The chained executor runs first with the same name and args, and its result is
 * discarded. The method is then invoked with the args map as its only argument, or with no
 * arguments when passArgs is false.
 */
package app.jsbridge;

import app.webview.bridge.CommandExecutor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class ReflectiveAction implements CommandExecutor {

    public final boolean passArgs;
    public final Method method;
    public final Object target;
    public final CommandExecutor next;

    @Override
    public final Object action(String name, Map args) {
        CommandExecutor nextExecutor = this.next;
        boolean withArgs = this.passArgs;
        Method actionMethod = this.method;
        Object actionTarget = this.target;
        if (nextExecutor != null) {
            nextExecutor.action(name, args);
        }

        Object result = null;

        try {
            if (withArgs) {
                result = (result = actionMethod.invoke(actionTarget, args)) instanceof Object ? result : null;
            } else {
                result = (result = actionMethod.invoke(actionTarget)) instanceof Object ? result : null;
            }
        } catch (IllegalAccessException e) {
            // Access and invocation failures are only printed, so the caller gets null for a
            // failed call, just as for a void or null-returning method.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }

    public ReflectiveAction(CommandExecutor next, boolean passArgs, Method method, Object target) {
        this.next = next;
        this.passArgs = passArgs;
        this.method = method;
        this.target = target;
    }
}
