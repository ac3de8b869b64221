package com.sytavia.blueline;

import java.util.List;

/**
 * Information objects in the Blueline API.
 */
public interface IInformationObjects {

	List<IInformationObject> getInformationObjects();

	void removeInformationObject(IInformationObject informationObject);
}
