package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Model class for an annotation layer
 */
public interface AnnotationLayer extends Layer {

    /**
     * @return the date, at which the annotation was added
     */
    Date getDocumentInstanceDate();

    /**
     * @return the type/origin of the owner (role, place, user, etc.)
     */
    AnnotationLayerOwnerType getOwnerType();

    /**
     * @return the number of the page of the content, where the annotation has been added
     */
    int getPageInContent();

    /**
     * @return the ID of the processtype role
     */
    String getRoleId();

    /**
     * @return the ID of the processtype unit, where the role belongs to
     */
    String getUnitId();

    /**
     * @param ownerType sets the type of the user/owner, who has created the annotation
     */
    void setOwnerType(AnnotationLayerOwnerType ownerType);

    /**
     * sets the page number, where the annotation was added
     *
     * @param pageInContent the page number
     */
    void setPageInContent(int pageInContent);

    /**
     * Sets the ID of the processtype role ID
     *
     * @param roleId the role id
     */
    void setRoleId(String roleId);

    /**
     * Sets the ID of the processtype unit ID
     *
     * @param unitId the unit id
     */
    void setUnitId(String unitId);
}
