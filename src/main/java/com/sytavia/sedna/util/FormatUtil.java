/*
 * Builds link strings for information objects such as tasks, process instances and documents from
 * the session's customer, the object's content repository and the installation id. The two public
 * methods differ only in the link type they pass to createLink. When
 * Context.useExternalDescriptorResolver() is false, a LinkConfigurationInfoObject and a
 * BasicObjectInfo go to a shared internal descriptor converter. Otherwise a LinkAdapter feeds a
 * link transformation that writes its result into a context. A null object, an unknown repository
 * or an exception while building gives null instead of a link.
 */
package com.sytavia.sedna.util;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;

import de.sytavia.doxis4.attribute.internal.adapter.Adapter;
import de.sytavia.doxis4.attribute.internal.adapter.LinkAdapter;
import de.sytavia.doxis4.attribute.internal.converter.Context;
import de.sytavia.doxis4.attribute.internal.converter.IContext;
import de.sytavia.doxis4.attribute.internal.transformation.Transformations;
import de.sytavia.doxis4.descriptor.IInternalDescriptorConverter;
import de.sytavia.doxis4.descriptor.bean.BasicObjectInfo;
import de.sytavia.doxis4.descriptor.bean.InformationObjectInfo;
import de.sytavia.doxis4.descriptor.bean.LinkConfigurationInfoObject;
import de.sytavia.doxis4.descriptor.converter.DescriptorConverterFactory;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormatUtil {

	private static final Log LOGGER = LogFactory.getLog(FormatUtil.class);

    /**
     * Created once when the class loads and shared by every call of the internal-converter path.
     */
    private static IInternalDescriptorConverter<InformationObjectInfo> internalDescriptorConverter = new DescriptorConverterFactory().createInternalConverter();

    public static String createIecmLink(@Nonnull SEDNASession session, @Nullable InformationObject informationObject) {
        return createLink(session, informationObject, LinkConfigurationInfoObject.LinkType.IECM);
    }

    public static String createWebCubeLinkFragment(@Nonnull SEDNASession session, @Nullable InformationObject informationObject) {
        return createLink(session, informationObject, LinkConfigurationInfoObject.LinkType.WEBCUBE);
    }

    /**
     * Returns null without logging for a null object. It logs a warning and returns null when the
     * repository is not found or anything in the try block throws.
     */
    private static String createLink(@Nonnull SEDNASession session, @Nullable InformationObject informationObject, @Nonnull LinkConfigurationInfoObject.LinkType linkType) {
        if (null == informationObject) {
            return null;
        }

        try {
            Customer customer = session.getSessionService().getCustomer(session.getCustomer());
            BasicObjectInfo informationObjectInfo = createInfoObject(informationObject);
            // Looked up by the object's repository id. The repository's id and short name feed
            // both link paths.
            ContentRepository cr = SEDNAUtilsImpl.findContentRepository(session, informationObject.getContentRepositoryId());

            if (null == cr) {
                LOGGER.warn("referenced content repository with id = " + informationObject.getContentRepositoryId() + " was not found. Returning null for iecm link.");
                return null;
            }

            String domainId = session.getSessionService().getSEDNAInstallationId();

            if(!Context.useExternalDescriptorResolver()) {
                LinkConfigurationInfoObject linkInfo = new LinkConfigurationInfoObject();
                linkInfo.setContentRepositoryId(cr.getSednaId());
                linkInfo.setContentRepositoryShortName(cr.getShortName());
                linkInfo.setCustomerId(customer.getUuid());
                linkInfo.setDomainId(domainId);
                linkInfo.setCustomerName(customer.getName());
                linkInfo.setLinkType(linkType);

                return internalDescriptorConverter.createLink(informationObjectInfo, linkInfo);

            }else {
            	final String _domainId = domainId;

            	// The qualifier is mapped between two enums by constant name, so valueOf throws if
            	// a name has no counterpart. For schema types that get no qualifier, such as USER,
            	// computeQualifier yields null, name() throws, and the catch below returns null.
            	Adapter.Qualifier qualifier = Adapter.Qualifier.valueOf(computeQualifier(informationObject).name());
				// The getters run only when the transformation calls them. The system id and
				// client doc id are computed at that point from the captured customer, object and
				// repository.
				IContext<Object> context = Context.NO_ENVIRONMENT_CONTEXT(new LinkAdapter() {

					@Override
					public String getServerGUID() {
						return _domainId;
					}

					@Override
					public String getSystemId() {
						return extractSystemId(customer.getUuid());
					}

					@Override
					public String getCustomer() {
						return customer.getName();
					}

					@Override
					public String getClientDocId() {
						return generateClientDocId(informationObject.getId(), informationObject.getVUUID(), informationObject.getInstanceDate(), cr.getShortName());
					}

					@Override
					public Adapter.Qualifier getQualifier() {
						return qualifier;
					}		

				});
				
				// The link type is also mapped by constant name. The transformation stores its
				// result in the context, which is read on the next line.
				Transformations.Link(LinkAdapter.LinkType.valueOf(linkType.name())).transform(context);

				// An empty context gives null.
				return context.get().map(val -> val.toString()).orElse(null);
            }
			
        } catch (Exception e ) {
            // Covers failures from the session lookups, the enum mappings and both link builders,
            // so these reach callers as a null link.
            LOGGER.warn("while creating iecm link for information object = " + informationObject.getSednaId() + "' in content repository '" + informationObject.getContentRepositoryId() + "' a problem occurred. Returning null for iecm link.", e);
            return null;
        }
    }

    /**
     * Carries the qualifier, sedna id, instance date and VUUID. Only the internal-converter path
     * uses this object; the adapter path builds its client doc id from getId instead.
     */
    private static BasicObjectInfo createInfoObject(@Nonnull InformationObject informationObject) throws InvalidSessionException {
        BasicObjectInfo info = new BasicObjectInfo(computeQualifier(informationObject));

        info.setId(informationObject.getSednaId());
        info.setInstanceDate(informationObject.getInstanceDate());
        info.setVUUID(informationObject.getVUUID());

        return info;
    }

    /**
     * The Java type is checked first, so a Task is classified T before any schema meta type is
     * read. Other objects fall back to their type's schema meta type string, and valueOf throws
     * IllegalArgumentException for a name that is not a SchemaMetaType constant.
     */
    private static BasicObjectInfo.Qualifier computeQualifier(@Nonnull InformationObject informationObject) throws InvalidSessionException {
        BasicObjectInfo.Qualifier qualifier;

        if (informationObject instanceof Task) {
            qualifier = BasicObjectInfo.Qualifier.T;

        } else if (informationObject instanceof ProcessInstance) {
            qualifier = BasicObjectInfo.Qualifier.P;

        } else if (informationObject instanceof Document) {
            qualifier = BasicObjectInfo.Qualifier.D;

        } else {
            SchemaMetaType schemaMetaType = SchemaMetaType.valueOf(informationObject.getInformationObjectType().getSchemaMetaType());
            qualifier = computeQualifier(schemaMetaType);
        }
        return qualifier;
    }

    /**
     * For example, FOLDER gives FN and DIRECTORY gives I. The listed types without a qualifier
     * fall through to null. The default assert only fires when assertions are enabled; otherwise
     * it also returns null.
     */
    private static BasicObjectInfo.Qualifier computeQualifier(@Nonnull SchemaMetaType schemaMetaType) {
        switch (schemaMetaType) {
            case FAVORITE:
                return BasicObjectInfo.Qualifier.F;
            case DIRECTORY:
                return BasicObjectInfo.Qualifier.I;
            case RECORD:
                return BasicObjectInfo.Qualifier.R;
            case FOLDER:
                return BasicObjectInfo.Qualifier.FN;
            case PROCESS:
                return BasicObjectInfo.Qualifier.P;
            case TASK:
                return BasicObjectInfo.Qualifier.T;
            case DOCUMENT:
                return BasicObjectInfo.Qualifier.D;

            case COMPOUND_ENTITY:
            case ITEM:
            case WORK_BASKET:
            case LINK:
            case USER:
            case GROUP:
            case ROLE:
            case APPLICATION_META_DATA:
            case CLASSIFICATION_SCHEME:
            case AGENT:
            case DYNAMIC_GROUP:
            case REPORTING:
                break;

            default:
                assert false;
        }
        return null;
    }
}
