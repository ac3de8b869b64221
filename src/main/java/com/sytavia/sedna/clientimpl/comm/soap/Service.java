package com.sytavia.sedna.clientimpl.comm.soap;

import com.sytavia.sedna.services.transfer.cxf.ClientService;

import de.sytavia.sst.shared.lang.LangUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Encapsulation of a proxied service. */
class Service extends ClientService {

    private final InvocationHandler invocationHandler;

    /** @param key the unique key of the service. 'SystemOSA' etc.
        @param url the url to connect to
        @param service the service proxy object */
    Service(Class<?> serviceInterface, String key, String url, Object service) {
        super(serviceInterface, key, url, service);
        invocationHandler = Proxy.isProxyClass(service.getClass())
                ? java.lang.reflect.Proxy.getInvocationHandler(service)
                : null;
    }

    /** To allow injection of proxies and monitoring of service method invocations in wrapped proxies, all service proxies
        are invoked through this method. */
    Object invoke(Method method, Object[] parameters) throws Exception {
        if (invocationHandler == null) return method.invoke(proxy, parameters);
        try {
            return invocationHandler.invoke(proxy, method, parameters);
        } catch (Throwable throwable) {
            LangUtils.throwException(throwable);
            return null;
        }
    }

}
