/*
 * Hands out beans from the Spring context that the container injects through
 * setApplicationContext, and binds every returned bean that is a SessionDependentBean to this
 * session. Both getBean methods read applicationContext, so they can only be used after the
 * context has been set.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;

import de.sytavia.sst.shared.lang.StringUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class AbstractSEDNASessionImpl implements SEDNASessionBean, ApplicationContextAware {
  private ApplicationContext applicationContext;

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }

  /**
   * Chooses the lookup from the arguments. With no args and an empty id the bean is found by type
   * alone; with no args and an id it is found by id and type. With args it is found by id and
   * args, and because that lookup takes no type, the result's class is checked by hand below.
   */
  @Override
  public <T> T getBean(String beanId, Class<? extends T> type, Object... args) {
    T t;
    if(ArrayUtils.isEmpty(args))
      if(StringUtils.isEmpty(beanId))
        t = applicationContext.getBean(type);
      else
        t = applicationContext.getBean(beanId, type);
    else {
      Object o = applicationContext.getBean(beanId, args);
      if(o != null && !type.isAssignableFrom(o.getClass()))
        throw new IllegalArgumentException("the bean with the id \"" + beanId + "\" doesn't have the expected type \"" + type.getName() + "\", but \"" + o.getClass().getName() + "\"");
      t = (T)o;
    }
    // The session is set again on every call, so if the context hands the same instance to several
    // sessions, the bean ends up bound to whichever asked last.
    if(t instanceof SessionDependentBean)
      ((SessionDependentBean)t).setSession(this);
    return t;
  }

  protected <T> T getBean(Class<? extends T> type) {
    T t = applicationContext.getBean(type);
    if(t instanceof SessionDependentBean)
      ((SessionDependentBean)t).setSession(this);
    return t;
  }
}
