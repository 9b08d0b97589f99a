/*
 * Supplies service interfaces through one shared factory instance held in Holder. getMediaService
 * and getActivityService each build a java.lang.reflect.Proxy for their interface on the first
 * call. They store it in the public field, so later calls return the same object.
 */
package app.router;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ServiceProxyFactory {

    public ActivityService activityService;
    public MediaService mediaService;
    public LaunchService launchService;

    private ServiceProxyFactory() {
    }

    // Creates a placeholder implementation whose methods all return null.
    public final <T> T createProxy(final Class<T> serviceClass) {
        Object object = Proxy.newProxyInstance(serviceClass.getClassLoader(),
                new Class[]{serviceClass},
                new InvocationHandler() { //动态代理

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // The invoke handler reads the interface and method names but leaves every
                        // call without effect.
                        String service = serviceClass.getSimpleName();
                        String methodName = method.getName();
                        return null;
                    }
                });
        return (T) (object);
    }

    public MediaService getMediaService() {
        // The null check acts as the cache: an object assigned to the public field beforehand is
        // returned instead of a new proxy.
        if (mediaService == null) {
            mediaService = createProxy(MediaService.class);
        }
        return mediaService;
    }

    public ActivityService getActivityService() {
        if (activityService == null) {
            activityService = createProxy(ActivityService.class);
        }
        return activityService;
    }


    public static class Holder {
        public static final ServiceProxyFactory instance = new ServiceProxyFactory();
    }
}
