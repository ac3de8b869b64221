/*
 * Base adapter for SEDNA external data providers. initByType maps the SEDNA EDP type to an
 * ExternalDataProviderType and builds the JDBC or DOXIS4 subclass, whose constructor first runs
 * the base constructor here. That constructor rejects unsupported types and types that differ from
 * the SEDNA object's own, then copies ID and name, wraps every attribute mapping as an
 * EDPAttributeMapping and wraps the namespace. The external databases are found lazily on first
 * request by filtering all of the federation service's databases by this provider's ID, and are
 * then cached.
 */
package com.sytavia.sedna.client.bluelineimpl.federation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.federation.ExternalDataProviderType;
import com.sytavia.blueline.federation.IEDPAttributeMapping;
import com.sytavia.blueline.federation.IEDPDatabase;
import com.sytavia.blueline.federation.IExternalDataProvider;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Namespace;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.federation.EDPType;
import com.sytavia.sedna.client.model.federation.ExternalAttributeMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ExternalDataProvider implements IExternalDataProvider {

    private final String id;
    private String name;
    ExternalDataProviderType type;
    private List<IEDPAttributeMapping> attributeMappings;
    private INamespace namespace;
    private List<IEDPDatabase> extContentRepos;

    protected ExternalDataProvider(ISession session, com.sytavia.sedna.client.model.federation.ExternalDataProvider externalDataProvider, ExternalDataProviderType type) {
        // Checked before the type tests because convertSednaType reads from the SEDNA object.
        SednaUtil.checkParameterNotNull(externalDataProvider, "externalDataProvider");
        this.type = type;
        if (!type.isSupported()) {
            throw new SEDNABlueLineException("Cannot instantiate external data provider of unsupported type " + type);
        }
        // Rejects a subclass built from a SEDNA object of another type; for example the JDBC
        // subclass given a DOXIS4 object throws here.
        if (type != convertSednaType(externalDataProvider.getEDPType())) {
            throw new SEDNABlueLineException(
                String.format("Cannot instantiate external data provider of type %s because SEDNA EDP object is of different type (%s) ", type,
                    convertSednaType(externalDataProvider.getEDPType())));
        }
        this.id = externalDataProvider.getId();
        this.name = externalDataProvider.getName();
        // Mappings are built eagerly, so an unresolvable descriptor in any one mapping makes the
        // whole provider constructor throw.
        this.attributeMappings = convertMappings(session, externalDataProvider.getExternalAttributeMappings());
        this.namespace = new Namespace(session, externalDataProvider.getNamespace());
    }

    protected static IExternalDataProvider initByType(Session session,
        com.sytavia.sedna.client.model.federation.ExternalDataProvider sednaExtDataProvider) {
        ExternalDataProviderType type = ExternalDataProvider.convertSednaType(sednaExtDataProvider.getEDPType());
        ExternalDataProvider edp;
        // Only JDBC and DOXIS4 have subclasses; the other converted types, such as SOAP or REST,
        // reach default and throw.
        switch (type) {
            case JDBC:
                edp = new ExternalDataProviderJDBC(session, sednaExtDataProvider);
                break;
            case DOXIS4:
                edp = new ExternalDataProviderDoxis4(session, sednaExtDataProvider);
                break;
            default:
                throw new SEDNABlueLineException("Cannot initialize external data provider of unknown or unsupported type " + type);
        }
        return edp;
    }

    /**
     * Produces one EDPAttributeMapping per SEDNA mapping, in the set's iteration order; an empty
     * set gives an empty list.
     */
    private static List<IEDPAttributeMapping> convertMappings(ISession session, Set<ExternalAttributeMapping> sednaExternalAttributeMappings) {
        SednaUtil.checkParameterNotNull(session, "session");
        SednaUtil.checkParameterNotNull(sednaExternalAttributeMappings, "sednaExternalAttributeMappings");
        List<IEDPAttributeMapping> mappings = new ArrayList<IEDPAttributeMapping>(sednaExternalAttributeMappings.size());
        for (ExternalAttributeMapping externalAttributeMapping : sednaExternalAttributeMappings) {
            EDPAttributeMapping attributeMapping = new EDPAttributeMapping(session, externalAttributeMapping);
            mappings.add(attributeMapping);
        }
        return mappings;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ExternalDataProviderType getType() {
        return this.type;
    }

    @Override
    public List<IEDPAttributeMapping> getAttributeMappings() {
        return this.attributeMappings;
    }

    @Override
    public INamespace getNamespace() {
        return this.namespace;
    }

    @Override
    public String getFullyQualifiedName() {
        // Namespace URI and name joined by a slash, the same form that EDPView uses.
        return this.getNamespace().getUri() + '/' + this.getName();
    }

    @Override
    public List<IEDPDatabase> getExternalDatabases(ISession session) {
        // The session passed on the first call decides the cached list; sessions passed later are
        // ignored.
        initExtContentRepos(session);
        return this.extContentRepos;
    }

    private void initExtContentRepos(ISession session) {
        if (extContentRepos == null) {
            // A provider without databases caches an empty list, so the filter is not run again.
            extContentRepos = ((Session) session).getFederationService().getExternalDatabases().stream()
                .filter(e -> e.getExternalDataProviderID().equals(this.id)).collect(Collectors.toList());
        }
    }

    /**
     * Maps each SEDNA EDP type to the Blueline type of the same name; null or an unmapped value
     * throws SEDNABlueLineException instead of returning null.
     */
    protected static ExternalDataProviderType convertSednaType(EDPType sednaEDPType) {
        ExternalDataProviderType convertedType = null;
        if (sednaEDPType != null) {
            switch (sednaEDPType) {
                case JDBC:
                    convertedType = ExternalDataProviderType.JDBC;
                    break;
                case DOXIS4:
                    convertedType = ExternalDataProviderType.DOXIS4;
                    break;
                case SOAP:
                    convertedType = ExternalDataProviderType.SOAP;
                    break;
                case CMIS:
                    convertedType = ExternalDataProviderType.CMIS;
                    break;
                case REST:
                    convertedType = ExternalDataProviderType.REST;
                    break;
                case AGENT:
                    convertedType = ExternalDataProviderType.AGENT;
                    break;
                case ODATA:
                    convertedType = ExternalDataProviderType.ODATA;
                    break;
                default:
                    throw new SEDNABlueLineException("Cannot convert unknown EDP type: " + sednaEDPType);
            }
        } else {
            throw new SEDNABlueLineException("Sedna EDP type to convert is null");
        }

        return convertedType;
    }

}
