/*
 * Carries a second set of document-type and information-object-type arrays. The varargs setters
 * accept either a whole array or separate elements.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public interface IEdpInformationObjectTypesData extends IExpandableData
{

	DocumentTypeData[] getEdpDocumentTypeDatas();

	void setEdpDocumentTypeDatas(DocumentTypeData... documentTypeDatas);

	InformationObjectTypeData[] getEdpInformationObjectTypeDatas();

	void setEdpInformationObjectTypeDatas(InformationObjectTypeData... informationObjectTypeDatas);
}
