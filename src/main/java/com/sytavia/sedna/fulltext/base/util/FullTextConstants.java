/*
 * Shared string names the client side uses to find its Spring configuration file, its service
 * factory bean and the remote service.
 */
package com.sytavia.sedna.fulltext.base.util;

public class FullTextConstants {

    public static final String SPRING_CONFIG_FILE_CLIENT = "ft-client-springbeans.xml";
    public static final String SPRING_BEAN_ID_FT_SERVICE_FACTORY = "&fulltextRemoteServiceFactory";
    public static final String FULLTEXT_REMOTE_SERVICE_NAME = "FullTextRemoteService";

}
