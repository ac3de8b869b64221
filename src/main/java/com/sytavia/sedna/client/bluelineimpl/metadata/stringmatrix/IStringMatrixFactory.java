/*
 * Contract for creating filterable string matrices for a session, either from a virtual type or
 * from application metadata, plus a call that takes a session and a string-keyed map of matrices.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.metaDataComponents.VirtualType;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.Map;

public interface IStringMatrixFactory {

	void createVirtualMatrices(Session repository, Map<String, IStringMatrix> matrices);
	public IFilterableMatrix createMatrix(Session session, VirtualType virtualTypeEnum);
	public IFilterableMatrix createMatrix(Session session, ApplicationMetaData appMetaData);
}
