/*
 * JDBC external data provider that, once the base constructor confirms the SEDNA object is JDBC,
 * reads the data source type and JNDI name from its configuration string and returns them
 * unchanged.
 */
package com.sytavia.sedna.client.bluelineimpl.federation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.federation.ExternalDataProviderType;
import com.sytavia.blueline.tools.federationservice.IEDPConfigParser;
import com.sytavia.blueline.tools.federationservice.JdbcEDPProperty;
import com.sytavia.blueline.tools.impl.BluelineTools;

public class ExternalDataProviderJDBC extends ExternalDataProvider {

    public static final ExternalDataProviderType EDP_TYPE_VALUE = ExternalDataProviderType.JDBC;

    private String databaseType;
    private String jndiName;


    public ExternalDataProviderJDBC(ISession session, com.sytavia.sedna.client.model.federation.ExternalDataProvider sednaExtDataProvider) {
        super(session, sednaExtDataProvider, EDP_TYPE_VALUE);

        // Only DATASOURCE_TYPE and DATASOURCE_NAME are parsed; the rest of the configuration is
        // not read here.
        IEDPConfigParser configParser = BluelineTools.createEDPConfigParser(sednaExtDataProvider.getConfiguration());
        this.databaseType = configParser.parseConfigProperty(JdbcEDPProperty.DATASOURCE_TYPE);
        this.jndiName = configParser.parseConfigProperty(JdbcEDPProperty.DATASOURCE_NAME);
    }

    @Override
    public  String getDatabaseType(){
        return this.databaseType;
    }

    @Override
    public String getJNDIName(){
        return this.jndiName;
    }
}
