/*
 * Merges both type collections, which share one property bag map.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public interface IBaseInformationObjectTypesData extends IInformationObjectTypesData, IEdpInformationObjectTypesData{
	
}
