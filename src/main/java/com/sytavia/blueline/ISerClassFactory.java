/*
 * Creates the API's objects from one place: document servers, users, groups, roles, units,
 * documents and their parts, overlays, query parameters and expressions, value descriptors, values
 * and signatures. Its instance comes from ISERFactory.getCSBFactoryInstance, which loads the
 * implementation class by name and calls its getInstance. Creators of users, groups, roles, units,
 * documents and query options take an ISession. Overlays, FDEs, values and properties are made
 * without one.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IQueryDlg;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.blueline.signature.ISignatureTools;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Ser class factory in the Blueline API.
 */
public interface ISerClassFactory {

	IGroup createGroupInstance(ISession session, String groupName);

	IQueryOptions createQueryOptions(ISession session, Date start, Date end, VersionIdentifier versionIdentifier, boolean rootTaskOnly);

	IRole createRoleInstance(ISession session, String roleName);

	IUnit createUnitInstance(ISession session, String unitName);

	IUser createUserInstance(ISession session, String loginName, String password);

	IArrowOverlay getArrowOverlayInstance();

	ICommentOverlay getCommentOverlayInstance();

	IDocumentID getDocumentIdInstance(String id);

	IDocument getDocumentInstance(ISession session, IArchiveClass archiveClass, IDatabase database, Date documentDate);

	/**
	 * Three overloads take the same FDE with raw bytes, a file or a stream as the content source.
	 */
	IDocumentPart getDocumentPartInstance(IFDE fde, byte[] rawData);

	IDocumentPart getDocumentPartInstance(IFDE fde, File file);

	IDocumentPart getDocumentPartInstance(IFDE fde, InputStream rawDataIn);

	/**
	 * Five overloads: this one takes no configuration, while the others read it from a stream, an
	 * init string or IProperties, the last with an SSL flag.
	 */
	IDocumentServer getDocumentServerInstance();

	IDocumentServer getDocumentServerInstance(InputStream inputStream);

	IDocumentServer getDocumentServerInstance(String initString);

	IDocumentServer getDocumentServerInstance(IProperties properties);

	IDocumentServer getDocumentServerInstance(IProperties properties, boolean useSSL);

	IQueryExpression getExpressionInstance(String whereClause);

	IQueryExpression getExpressionInstance(ISession session, String whereClause, IInformationObject informationObject);

	IQueryExpression getExpressionInstance(IQueryValueDescriptor queryValueDescriptor, int operator);

	/**
	 * Combines two existing expressions with an operator code into one. Compound conditions are
	 * thus built up from where-clause or descriptor-based expressions made by the other overloads.
	 */
	IQueryExpression getExpressionInstance(IQueryExpression expr1, IQueryExpression expr2, int operator);

	String getFactoryType();

	IFDE getFDEInstance(int type);

	IFreehandOverlay getFreehandOverlayInstance();

	ILinkOverlay getLinkOverlayInstance();

	IMarkerOverlay getMarkerOverlayInstance();

	INoteOverlay getNoteOverlayInstance();

	IOverlayLayer getOverlayLayerInstance(IOverlay overlay);

	IProperties getPropertiesInstance();

	IProperties getPropertiesInstance(IProperties properties);

	/**
	 * The only creator here declared to throw IOException, for the named file.
	 */
	IProperties getPropertiesInstance(String filename) throws IOException;

	/**
	 * Six overloads: built from a query dialog or from database names with a date range, each with
	 * or without an expression; the database-name form also comes with or without a session.
	 */
	IQueryParameter getQueryParameterInstance(ISession session, IQueryDlg queryDlg);

	IQueryParameter getQueryParameterInstance(String[] databasenames, Date from, Date to);

	IQueryParameter getQueryParameterInstance(ISession session, IQueryDlg queryDlg, IQueryExpression expr);

	IQueryParameter getQueryParameterInstance(String[] databasenames, IQueryExpression expr, Date from, Date to);

	IQueryParameter getQueryParameterInstance(ISession session, String[] databaseNames, Date from, Date to);

	IQueryParameter getQueryParameterInstance(ISession session, String[] databaseNames, IQueryExpression expr, Date from, Date to);

	IQueryValueDescriptor getQueryValueDescriptorInstance(IDescriptor descriptor);

	/**
	 * The rectangle comes back typed as IShapeOverlay.
	 */
	IShapeOverlay getRectangleOverlayInstance();

	ISignature getSignatureInstance(ISignatureTools sigTools, long firstPartDoc, long partCount, byte[] signature, Date creationDate);

	IStampOverlay getStampOverlayInstance();

	/**
	 * Three overloads: a descriptor without values, or one filled from typed IValue objects or
	 * from strings.
	 */
	IValueDescriptor getValueDescriptorInstance(IDescriptor descriptor);

	IValueDescriptor getValueDescriptorInstance(IDescriptor descriptor, IValue[] values);

	IValueDescriptor getValueDescriptorInstance(IDescriptor descriptor, String[] values);

	IValue getValueInstance(int type);
}
