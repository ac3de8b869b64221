/*
 * Adds to Handler the object type a method caches and the method's declared return type. The type
 * comes from the annotation or, when that is left at Class.class, from an optional extractor
 * applied to the intercepted method. Construction fails if neither gives a type. Results can be
 * copied, optionally filtered, into a new list or set matching the return type.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;

class TypedHandler<T> extends Handler{

	protected final Class<?> type;
	protected final Class<T> returnType;

	TypedHandler(Signature signature,Cache annotation){
		this(signature,annotation,null);
	}
	@SuppressWarnings("unchecked")
	TypedHandler(Signature signature,Cache annotation,Function<Method,Class<?>> objectTypeExtractor){
		super(annotation);
		Class<?> type;
		if((type=annotation.type()).equals(Class.class)){
			if(signature instanceof MethodSignature && objectTypeExtractor != null){
				type = objectTypeExtractor.apply(((MethodSignature)signature).getMethod());
			}
			if(type == null || type.equals(Class.class)){
				throw new IllegalArgumentException("related object-type for the method \""+signature.toLongString()+"\" couldn't be stated automatically; the annotation-attribute \"type\" must be specified");
			}
		}
		this.type = type;
		this.returnType = signature instanceof MethodSignature?(Class<T>)((MethodSignature)signature).getMethod().getReturnType():null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T run(InvocationContext ctx,CacheManager cacheManager)throws Throwable{
		// The unchecked cast lets subclasses return T without casting themselves.
		return (T)super.run(ctx,cacheManager);
	}

	private <E> Collection<E> copy(Collection<E> collection,Predicate<E> filter,Supplier<Collection<E>> factory){
		// A null source yields a new empty collection rather than null.
		if(collection==null){
			return factory.get();
		}
		Stream<E> stream = collection.stream();
		if(filter != null){
			stream = stream.filter(filter);
		}
		return stream.collect(Collectors.toCollection(factory));
	}

	<E> Collection<E> collectionOfReturnType(Collection<E> collection,Predicate<E> filter){
		// A method declared to return a List gets an ArrayList, and one returning a Set gets a
		// HashSet. Any other return type, such as Collection, is rejected with
		// UnsupportedOperationException.
		if(List.class.isAssignableFrom(returnType)){
			return copy(collection,filter,ArrayList::new);
		}
		if(Set.class.isAssignableFrom(returnType)){
			return copy(collection,filter,HashSet::new);
		}
		throw new UnsupportedOperationException("type \""+returnType.getName()+"\" not supported");
	}
	<E> Collection<E> collectionOfReturnType(Collection<E> collection){
		return collectionOfReturnType(collection,null);
	}
}
