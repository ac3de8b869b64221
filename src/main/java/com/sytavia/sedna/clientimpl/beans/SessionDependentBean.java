/*
 * Lets a bean receive the SEDNASessionBean it depends on through setSession.
 */
package com.sytavia.sedna.clientimpl.beans;

@SuppressWarnings("javadoc")
public interface SessionDependentBean {
    void setSession(SEDNASessionBean session);
}
