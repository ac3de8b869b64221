/*
 * Fans one interface call out to every configured listener through a dynamic proxy, chaining the
 * results when the method returns a value. The static getters fetch the listeners registered for a
 * server key in BLConfig and wrap them with createProxy, so callers see a single object of the
 * listener interface. getQueryActionListener is the exception and returns the configured listener
 * without a proxy. Listener exceptions come out as their underlying cause.
 */
package com.sytavia.sedna.client.bluelineimpl.util;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.openapi.IArchiveListener;
import com.sytavia.blueline.openapi.IDocIDQueryListener;
import com.sytavia.blueline.openapi.IDocumentPartListener;
import com.sytavia.blueline.openapi.IInitListener;
import com.sytavia.blueline.openapi.IKeyChangeListener;
import com.sytavia.blueline.openapi.ILoginListener;
import com.sytavia.blueline.openapi.IQueryActionListener;
import com.sytavia.blueline.openapi.IQueryListener;
import com.sytavia.blueline.openapi.OpenApiException;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IRawDataListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OpenApiInvoker implements InvocationHandler 
{
	/**
	 * Called in array order; if null, invoke calls nothing.
	 */
	private Object [] listeners; 

	OpenApiInvoker(Object [] listeners)
	{
		this.listeners = listeners; 
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable 
	{
		int replaceArg = -1;
		Object lastReturn = null; 
		if(!method.getReturnType().getName().equals("void"))
		{ 
			// A parameter of the return type is replaced by each listener's result
			// before the next listener is called; the last result is returned
			for(int i=0;i<method.getParameterTypes().length;i++)
			{
				// If several parameters share the return type, the last one is chained. Example:
				// for String f(String s) called with "a" and listeners L1 and L2, L1 gets "a" and
				// returns "b", L2 gets "b" and returns "c", and the proxy returns "c".
				if(method.getParameterTypes()[i].equals(method.getReturnType()))
				{
					replaceArg = i; 
					// Starting from the argument means that, with no listeners, the proxy returns
					// the input unchanged.
					lastReturn = args[i]; 
				}
			}
		}

		if(listeners != null)
			for(Object listener : listeners)
			{
				try
				{
				// Reflection wraps a listener's exception in InvocationTargetException, so the
				// catch rethrows its cause, which is the listener's own exception; an exception
				// without a cause is rethrown as it is.
				lastReturn = method.invoke(listener, args) ;
				}
				catch(Exception e)
				{
					if(e.getCause() instanceof OpenApiException)
						throw e.getCause(); 
					if(e.getCause() instanceof BlueLineException) 
						throw e.getCause();
					if(e.getCause() != null)
						throw e.getCause();
					throw e;
				}
				if(replaceArg > -1 ) args[replaceArg] = lastReturn; 
			}
		// For a void method, or a return type that matches no parameter, this is whatever the last
		// listener returned, or null when there are no listeners.
		return lastReturn; 
	}

	public static Object createProxy(Class<?> apiInterface, Object [] objects)
	{
		return Proxy.newProxyInstance(OpenApiInvoker.class.getClassLoader(), new Class[]{apiInterface}, new OpenApiInvoker(objects)); 
	}

	public static IArchiveListener getArchiveListener(String serverKey) 
	{
		return (IArchiveListener) createProxy(IArchiveListener.class,BLConfig.getOpenApi(serverKey).getArchiveListener());
	}

	public static IDocIDQueryListener getDocIdQueryListener(String serverKey) 
	{
		return (IDocIDQueryListener)
				createProxy(IDocIDQueryListener.class,BLConfig.getOpenApi(serverKey).getDidQueryListener());
	}

	public static IDocumentPartListener getDocPartListener(String serverKey) 
	{
		return (IDocumentPartListener)
				createProxy(IDocumentPartListener.class,BLConfig.getOpenApi(serverKey).getDocPartListener());
	}

	public static IInitListener getInitListener(String serverKey) 
	{
		return (IInitListener)
				createProxy(IInitListener.class,BLConfig.getOpenApi(serverKey).getInitListener());
	}

	public static IKeyChangeListener getKeyChangeListener(String serverKey) 
	{
		return (IKeyChangeListener)
				createProxy(IKeyChangeListener.class,BLConfig.getOpenApi(serverKey).getKeyChangeListener());
	}

	public static ILoginListener getLoginListener(String serverKey) 
	{
		return (ILoginListener)
				createProxy(ILoginListener.class,BLConfig.getOpenApi(serverKey).getLoginListener());
	}

	public static IQueryActionListener getQueryActionListener(String serverKey) 
	{		
		return BLConfig.getOpenApi(serverKey).getQueryActionListener();
	}

	public static IQueryListener getQueryListener(String serverKey) 
	{
		return (IQueryListener)
				createProxy(IQueryListener.class,BLConfig.getOpenApi(serverKey).getQueryListener());
	}

	public static IRawDataListener getRawDataListener(String serverKey) 
	{
		return (IRawDataListener)
				createProxy(IRawDataListener.class,BLConfig.getOpenApi(serverKey).getRawDataListener());
	}




}
