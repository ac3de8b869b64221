/*
 * Builds new content-repository model objects for the session by filling a fresh DTO and then
 * wrapping it. CreateRepository fixes the order of steps, while each subclass decides which DTO
 * and model class are made. createContentRepository uses it for the plain repository type.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ContentRepositoryMetaType;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;

public class CommonFactoryImpl extends AbstractFactory {
    
    protected abstract class CreateRepository<D extends ContentRepositoryData, R extends AbstractContentRepositoryImpl<D>> {

        protected abstract D newDTO();

        protected abstract R newModelObject(D dto);

        /**
         * DTO fields are set before the model object is created, so the wrapper starts with them.
         * metaType is applied only when given, keeping the model's default otherwise, while the
         * security object type id is set even when null.
         */
        public R create(String namespaceId, String name, String shortName, ContentRepositoryMetaType metaType, String securityObjectTypeId) {
            D dto = newDTO();
            dto.setNamespaceId(namespaceId);
            dto.setName(name);
            dto.setShortName(shortName);
            R r = newModelObject(dto);
            if (metaType != null) {
                r.setMetaType(metaType);
            }
            r.setSecurityObjectTypeId(securityObjectTypeId);
            return r;
        }

    }

    // --- ContentRepository ------------------------------------------------------------------------------------------

    protected ContentRepositoryImpl createContentRepository(String namespaceId, String name, String shortName, ContentRepositoryMetaType metaType, String securityObjectTypeId) {
        return new CreateRepository<ContentRepositoryData, ContentRepositoryImpl>() {
            @Override
            protected ContentRepositoryData newDTO() {
                return new ContentRepositoryData();
            }

            @Override
            protected ContentRepositoryImpl newModelObject(ContentRepositoryData dto) {
                return new ContentRepositoryImpl(session, dto);
            }
        }.create(namespaceId, name, shortName, metaType, securityObjectTypeId);
    }

}
