/*
 * Declares a directory type: an object class extended with allowed target classes, allowed target
 * databases as IDatabase objects, and a flag for inheriting parent node properties.
 */
package com.sytavia.blueline.compoundentities;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.metaDataComponents.IObjectClass;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import java.util.List;

/**
 * Directory type in the Blueline API.
 */
public interface IDirectoryType extends IObjectClass {

	List<IObjectClassBase> getAllowedTargetClasses();

	List<IDatabase> getAllowedTargetDatabases();

	boolean isInheritParentNodeProperties();
}
