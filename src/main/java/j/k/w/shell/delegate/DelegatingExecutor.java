/*
 * IExecutor that first forwards the call to an optional delegate, ignoring its result, then
 * reflectively invokes method on target. With passArgs the map is the only argument, otherwise
 * none is passed, and name is never passed. The invoked method's result is returned, null for
 * void. Access failures and exceptions thrown inside the method are printed and yield null, while
 * an argument mismatch throws IllegalArgumentException to the caller.
 */
package j.k.w.shell.delegate;

import com.selmetix.shell.delegate.IExecutor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class DelegatingExecutor implements IExecutor {
    public final IExecutor delegate;
    public final boolean passArgs;
    public final Method method;
    public final Object target;

    @Override
    public final Object action(String name, Map map) {
        IExecutor delegate = this.delegate;
        boolean passArgs = this.passArgs;
        Method method = this.method;
        Object target = this.target;

        if (delegate != null) {
            delegate.action(name, map);
        }
        try {
            if (passArgs) {
                return method.invoke(target, map);
            }
            return method.invoke(target);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    public DelegatingExecutor(IExecutor delegate, boolean passArgs, Method method, Object target) {
        this.delegate = delegate;
        this.passArgs = passArgs;
        this.method = method;
        this.target = target;
    }
}
