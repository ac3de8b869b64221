/*
 * A string matrix view over a global value list that can be narrowed by filters or turned into an
 * editable copy. filter, filterByRegexp and getModifiableCopy each return a new matrix built
 * through a copy constructor. That constructor carries over the virtual type and the application
 * metadata while replacing the list. The matrix ID comes from the list when it has one, and
 * otherwise from the stored application metadata ID. Before an editable copy is made, the
 * session's security manager decides whether the user may modify or create the matrix.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.metaDataComponents.VirtualType;
import com.sytavia.blueline.modifiablemetadata.IStringMatrixModifiable;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.StringMatrixImpl;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sytavia.doxis4.commons.clients.Languages;
import de.sytavia.doxis4.commons.clients.MetaDataContext;
import de.sytavia.doxis4.commons.clients.common.DataStoreType;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.ImmutableGlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;

import java.util.Date;
import java.util.List;

public class FilterableStringMatrix extends StringMatrixImpl implements IFilterableMatrix {
	
	/**
	 * One instance is shared by all matrices; ModifiableStringMatrix uses it to map a dictionary's
	 * language ID and subtype to a language.
	 */
	static Languages languages = new Languages();
	protected VirtualType virtualType;
	
	//Fallback for getID() when the value list itself carries no application metadata id.
	private String appMetaDataID;
	
	/**
	 * Stays null when the constructor without application metadata is used; getModificationDate
	 * and getModifiableCopy both read it.
	 */
	private ApplicationMetaData appMetaData;

	/**
	 * appMetaData must not be null, because its Sedna ID is read at once to fill the fallback ID.
	 */
	public FilterableStringMatrix(Session session, String id, ApplicationMetaData appMetaData,	VirtualType virtualType,
			GlobalValueList<StringMatrix, BluelineMetaDataContext> globalValueList) {
		this(session, id, virtualType, globalValueList);
		this.appMetaData = appMetaData;
		this.appMetaDataID = appMetaData.getSednaId();
	}

	public FilterableStringMatrix(Session session, String id, VirtualType virtualType,
			GlobalValueList<StringMatrix, BluelineMetaDataContext> globalValueList) {
		
		super(session, id, globalValueList);
		this.virtualType = virtualType;
	}

	//Copies the template matrix but uses the given list instead of the template's one
	protected FilterableStringMatrix(FilterableStringMatrix templateFilterableStringMatrix, ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> list) {
		
		super(templateFilterableStringMatrix);
		this.virtualType = templateFilterableStringMatrix.getVirtualType();
		this.appMetaDataID = templateFilterableStringMatrix.getAppMetaDataID();
		this.appMetaData = templateFilterableStringMatrix.getAppMetaData();
		// Replacing the list after the superclass copy makes the new matrix read the given
		// filtered or modifiable list while keeping the template's metadata.
		this.globalValueList = list;
	}
	
	/**
	 * Keeps the template's metadata and binds the copy to another session; only the session is
	 * replaced here.
	 */
	public FilterableStringMatrix(FilterableStringMatrix templateFilterableStringMatrix, Session session) {
		
		super(templateFilterableStringMatrix);
		this.virtualType = templateFilterableStringMatrix.getVirtualType();
		this.appMetaDataID = templateFilterableStringMatrix.getAppMetaDataID();
		this.appMetaData = templateFilterableStringMatrix.getAppMetaData();
		this.session = session;
	}
	
	public ApplicationMetaData getAppMetaData() {
		return appMetaData;
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}
	
	/**
	 * Sets the ID only while it is still null, so the first non-null value sticks;
	 * ModifiableStringMatrix.commit calls this after a commit.
	 */
	protected void overwriteEmptyAppMetaDataID(String appMetaDataID){
		if(this.appMetaDataID == null)
			this.appMetaDataID = appMetaDataID;
	}
	
	/**
	 * The list's own application metadata ID takes precedence: if the list ID is null and the
	 * fallback is A, the result is A; if the list ID is B, the result is B whatever the fallback.
	 */
	@Override
	public String getID(){
		String listId = globalValueList.getApplicationMetaDataId();
		if(listId == null)
			listId = this.appMetaDataID;
		return listId;
	}
	
	/**
	 * A user without the modify right on this matrix is refused when the matrix already has an ID.
	 * When it has no ID, that user needs the create right on the system instead. A user who holds
	 * the modify right skips both checks.
	 */
	@Override
    public IStringMatrixModifiable getModifiableCopy(ISession session) throws BlueLineException {
    	
		SednaUtil.checkSession(session);
    	
    	// 1L: modify right on the matrix
    	if (!session.getDocumentServer().getSecurityManager().hasRight(session, this, 1L))
    	{
    		if (getID() != null)
    			throw new SEDNABlueLineException("User \"" + session.getUser().getLogin() + "\" is not entitled to modify the string matrix \"" + getName() + "\"");
    		
    		// 65536L: create right on the system
    		if (!session.getDocumentServer().getSecurityManager().hasRight(session, session.getSystem(), 65536L))
    			throw new SEDNABlueLineException("User \"" + session.getUser().getLogin() + "\" is not entitled to create the string matrix \"" + getName() + "\"");
    	}

		try {
			
			checkReadyForModification();
			
			// The list must be a GlobalValueList for the cast to succeed. The context carries the
			// application metadata only when no metadata ID is known; otherwise it passes null.
			return new ModifiableStringMatrix(this, ((GlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).getModifiableCopy(new BluelineMetaDataContext(session,appMetaDataID==null?appMetaData:null) ));
		}
		catch (GlobalValueListException e) {
			
			// List errors surface as BlueLineException with the same message and the original
			// exception as cause.
			throw new BlueLineException(e.getMessage(), e);
		}
    }
	
	@Override
	public VirtualType getVirtualType() {
		return virtualType;
	}

	/**
	 * Builds the result from the list filtered in this matrix's language; this matrix's own list
	 * field is not reassigned.
	 */
	public IFilterableMatrix filterByRegexp(List<String> pattern) {
		return new FilterableStringMatrix(this,
				this.globalValueList.filterByRegexp(getLanguage(), pattern, new BluelineMetaDataContext(this.session)));
	}
	
	public IFilterableMatrix filter(List<String> furtherFilterStrings) {
		return new FilterableStringMatrix(this,
				this.globalValueList.filter(getLanguage(), furtherFilterStrings, new BluelineMetaDataContext(this.session)));
	}

	/**
	 * The arguments go to the list unchanged, together with this matrix's language and a context
	 * for its session.
	 */
	public List<String> getCellValuesByRegexp(int searchInColumn, int cellValue, String matchingRegexp) {
		return globalValueList.getCellValuesByRegexp(getLanguage(), searchInColumn, cellValue, matchingRegexp, new BluelineMetaDataContext(this.session));
	}
	
	/**
	 * Returns the modification date of the application metadata for XML-stored matrices.
	 * 
	 * @return the date when the matrix was last modified. NULL if none is known.
	 */
	public Date getModificationDate() {
		
		if (appMetaData != null && getType() == DataStoreType.XML)
			return appMetaData.getModificationDate();
		else
			return null;
	}
	
}
