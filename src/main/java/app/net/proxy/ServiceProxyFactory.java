/*
 * createProxy returns a dynamic proxy that implements clazz and whose handler calls the same
 * method with the same arguments on service.
 */
package app.net.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a Retrofit service in a proxy of the same interface that hands every call on to it.
 */
public class ServiceProxyFactory {

    public <T> Object createProxy(final T service, Class<T> clazz) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    // Rethrowing the cause lets the caller see the service's own exception rather
                    // than the reflection wrapper.
                    throw e.getCause();
                }
            }
        };
        // The proxy is returned as Object, and the caller casts it to the interface.
        return Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, handler);
    }
}
