/*
 * Chooses the internal converter for an info object and creates each converter only on first
 * request, then reuses it. The same local configuration, archive configuration and this factory
 * are passed into every internal converter. getInternalConverter first dispatches on the object's
 * qualifier. Only when no qualifier is set does it fall back to the entity converter or the
 * general information-object converter.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.bean.BasicObjectInfo;
import de.sytavia.doxis4.descriptor.bean.CompoundEntityInfoObject;
import de.sytavia.doxis4.descriptor.bean.DocumentInfoObject;
import de.sytavia.doxis4.descriptor.bean.EntityInfoObject;
import de.sytavia.doxis4.descriptor.bean.FolderNodeInfoObject;
import de.sytavia.doxis4.descriptor.bean.InformationObjectInfo;
import de.sytavia.doxis4.descriptor.bean.ProcessInfoObject;
import de.sytavia.doxis4.descriptor.bean.TaskInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;

/**
 * Factory used by higher level converters. This factory creates the internal used types of converters.
 */
public class InternalDescriptorFactory extends SimpleDescriptorFactory {
    /**
     * Lazily created helpers; null until their getter is first called.
     */
    private SimpleDescriptorConverter sdc = null;
    private UserParameterConverter upc = null;

    /**
     * One cached converter per qualifier group, filled on first use by the matching private
     * getter.
     */
    private InternalDescriptorConverter<TaskInfoObject> tdc = null;
    private InternalDescriptorConverter<ProcessInfoObject> pdc = null;
    private InternalDescriptorConverter<CompoundEntityInfoObject> cedc = null;
    private InternalDescriptorConverter<DocumentInfoObject> docdc = null;
    private InternalDescriptorConverter<FolderNodeInfoObject> fndc = null;

    /**
     * Fallback converters for info objects without a qualifier.
     */
    private InternalDescriptorConverter<EntityInfoObject> generalEc = null;
    private InternalDescriptorConverter<InformationObjectInfo> generalIc = null;
    /**
     * Handed to every internal converter and to the user parameter converter; the local
     * configuration is kept by the superclass and read back with getConfiguration.
     */
    private final IArchiveConfiguration archiveConfiguration;

    InternalDescriptorFactory(ILocalConfiguration localConfiguration,
                              IArchiveConfiguration archiveConfiguration) {
        super(localConfiguration);
        this.archiveConfiguration = archiveConfiguration;
    }

    /**
     * Created once with the local configuration and this factory, then the same instance is
     * returned on every call.
     */
    SimpleDescriptorConverter getSimpleConverter() {
        if (sdc == null) {
            sdc = new SimpleDescriptorConverter(getConfiguration(), this);
        }

        return sdc;
    }

    UserParameterConverter getUserParameterConverter() {
        if (upc == null) {
            upc = new UserParameterConverter(archiveConfiguration);
        }

        return upc;
    }

    /**
     * Gets the correct converter for the given informationObject creating it if necessary.
     * @param info the information object of the object to be converted
     * @return an instance of InternalDescriptorConverter
     * @throws ConvertException thrown in case that no converter can be found
     */
    InternalDescriptorConverter getInternalConverter(BasicObjectInfo info) throws ConvertException {
        // A null info object is rejected with ConvertException instead of a later
        // NullPointerException.
        if (info == null) {
            throw new ConvertException("object information is null!");
        }

        if (null != info.getQualifier()) {
            switch (info.getQualifier()) {
                case T:
                    return getTaskConverter();
                case P:
                    return getProcessConverter();
                case D:
                    return getDocumentConverter();
                case R:
                case F:
                case I:
                    return getCompoundEntityConverter();
                case FN:
                    return getFolderNodeConverter();
                default:
                    throw new ConvertException("no converter defined for type " + info.getClass().getName());
            }
        } else {
            // Without a qualifier, EntityInfoObject instances get EntityDescriptorConverter and
            // every other object gets the plain InternalDescriptorConverter.
            if (info instanceof EntityInfoObject) {
                return getEntityConverter();
            }
            return getInformationObjectConverter();
        }
    }

    /**
     * Each private getter follows the same pattern: construct on first call, return the cached
     * instance afterwards.
     */
    private InternalDescriptorConverter<TaskInfoObject> getTaskConverter() {
        if (tdc == null) {
            tdc = new TaskDescriptorConverter(getConfiguration(), archiveConfiguration, this);
        }
        return tdc;
    }

    private InternalDescriptorConverter<ProcessInfoObject> getProcessConverter() {
        if (pdc == null) {
            pdc = new ProcessDescriptorConverter<>(getConfiguration(), archiveConfiguration, this);
        }
        return pdc;
    }

    private InternalDescriptorConverter<CompoundEntityInfoObject> getCompoundEntityConverter() {
        if (cedc == null) {
            cedc = new CompoundEntityDescriptorConverter(getConfiguration(), archiveConfiguration, this);
        }
        return cedc;
    }

    private InternalDescriptorConverter<DocumentInfoObject> getDocumentConverter() {
        if (docdc == null) {
            docdc = new DocumentDescriptorConverter(getConfiguration(), archiveConfiguration, this);
        }
        return docdc;
    }

    private InternalDescriptorConverter<FolderNodeInfoObject> getFolderNodeConverter() {
        if (fndc == null) {
            fndc = new FolderNodeConverter(getConfiguration(), archiveConfiguration, this);
        }
        return fndc;
    }

    private InternalDescriptorConverter<EntityInfoObject> getEntityConverter() {
        if (generalEc == null) {
            generalEc = new EntityDescriptorConverter<>(getConfiguration(), archiveConfiguration, this);
        }
        return generalEc;
    }

    private InternalDescriptorConverter<InformationObjectInfo> getInformationObjectConverter() {
        if (generalIc == null) {
            // The general fallback is a plain InternalDescriptorConverter, not a subclass, so it
            // handles only the common descriptors.
            generalIc = new InternalDescriptorConverter<>(getConfiguration(), archiveConfiguration, this);
        }
        return generalIc;
    }

}
