/*
 * Builds a map from action names to executors by scanning a target object's class for methods
 * annotated with JSBridge and wrapping each one in a DelegatingExecutor bound to that target. A
 * class marked with Extend has its superclass scanned first, so entries from the subclass are put
 * later and replace inherited ones that share an action. Methods flagged as additional are given
 * whatever executor was already registered for their action.
 */
package com.selmetix.shell.delegate;

import androidx.annotation.NonNull;

import com.selmetix.shell.jsintf.Extend;
import com.selmetix.shell.jsintf.JSBridge;

import j.k.w.shell.delegate.DelegatingExecutor;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public class AnnotationAnalyzer {

    /**
     * Starts the scan at the runtime class of target.
     */
    public static void analyze(Object target, Map<String, IExecutor> receiver) {
        analyze(target, null, receiver);
    }

    private static IExecutor generateExecutor(JSBridge bridge, Method method, Object target) {
        return generateExecutor(bridge, method, target, null);
    }

    public static void analyze(@NonNull Object target, Class depth, Map<String, IExecutor> receiver) {
        if (depth == null) {
            depth = target.getClass();
        }
        Extend ext = (Extend) depth.getAnnotation(Extend.class);
        if (ext != null) {
            // Recursion goes up one level for each Extend-annotated class and stops at the first
            // superclass without the annotation.
            analyze(target, depth.getSuperclass(), receiver);
        }
        Method[] methods = depth.getDeclaredMethods();
        if (methods == null || methods.length == 0) {
            return;
        }
        for (Method method : methods) {
            JSBridge bridge = method.getAnnotation(JSBridge.class);
            if (bridge == null) continue;

            String action = bridge.action();
            IExecutor original = null;
            IExecutor executor = null;
            if (bridge.isAdditional()) {
                original = receiver.get(action);
                executor = generateExecutor(bridge, method, target, original);
            } else {
                executor = generateExecutor(bridge, method, target);
            }
            if (executor == null) continue;
            receiver.put(action, executor);
        }

    }

    private static IExecutor generateExecutor(JSBridge bridge, Method method, Object target, IExecutor executor) {
        bridge.action();
        // A method with one or more parameters is flagged as taking a parameter object.
        boolean withParamObject = method.getParameterTypes().length > 0;
        if (!Modifier.isPublic(method.getModifiers())) {
            method.setAccessible(true);
        }
        return new DelegatingExecutor(executor, withParamObject, method, target);
    }
}
