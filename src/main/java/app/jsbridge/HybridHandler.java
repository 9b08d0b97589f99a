package app.jsbridge;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;
import java.util.Map;

import annotation.MethodAnnotation;
import app.webview.bridge.CommandExecutor;

/**
 * Base of the JS bridge handlers and plug-ins: each method marked with {@link MethodAnnotation}
 * answers the page's action of that name. {@link #attach} hands the handler its activity, its
 * WebView and the bridge it hangs off; {@link #register} puts its actions into an executor map.
 */
public class HybridHandler {

    public FragmentActivity activity;
    public WebView webView;
    public HybridHandler bridge;

    public void attach(FragmentActivity activity, WebView webView, HybridHandler bridge) {
        this.activity = activity;
        this.webView = webView;
        this.bridge = bridge;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public HybridHandler getBridge() {
        return bridge;
    }

    /**
     * Registers every annotated method of this class and its superclasses (a subclass's after its
     * superclass's) as a {@link ReflectiveAction} under its action name. A method marked
     * isAdditional runs after the executor already registered under the same name; any other
     * replaces it.
     */
    public void register(Map<String, CommandExecutor> map) {
        java.util.ArrayDeque<Class<?>> chain = new java.util.ArrayDeque<>();
        for (Class<?> c = getClass(); c != HybridHandler.class; c = c.getSuperclass()) {
            chain.push(c);
        }
        for (Class<?> c : chain) {
            for (Method method : c.getDeclaredMethods()) {
                MethodAnnotation annotation = method.getAnnotation(MethodAnnotation.class);
                if (annotation == null) {
                    continue;
                }
                method.setAccessible(true);
                CommandExecutor next = annotation.isAdditional() ? map.get(annotation.action()) : null;
                map.put(annotation.action(), new ReflectiveAction(next, method.getParameterTypes().length > 0, method, this));
            }
        }
    }

    /** Lifecycle hooks of the page that hosts the handler. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void release() {
    }
}
