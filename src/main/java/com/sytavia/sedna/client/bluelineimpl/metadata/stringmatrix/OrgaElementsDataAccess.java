/*
 * Supplies the rows of a virtual string matrix that mixes users, groups and units into one
 * ten-column table. load gathers all three kinds from the session's document server. buildRow
 * writes one row per element with a localized type and, for users, their account details. Groups
 * and units fill the user-only columns with nulls, so every row has the same width. The locale is
 * read from the session through LocaleFinder.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.AccountStatus;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.OrgaElementType;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractOrgaElementsDataAccess;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

class OrgaElementsDataAccess extends AbstractOrgaElementsDataAccess<IOrgaElement, BluelineMetaDataContext> implements LocaleFinder {

	@Override
	public Set<IOrgaElement> load(BluelineMetaDataContext context) {
		
		try {
			// A HashSet merges the three arrays, so elements that are equal appear once and
			// iteration does not follow the server's order.
			Set<IOrgaElement> orgaElements = new HashSet<>();
			orgaElements.addAll(Arrays.asList(context.getSession().getDocumentServer().getUsers(context.getSession())));
			orgaElements.addAll(Arrays.asList(context.getSession().getDocumentServer().getGroups(context.getSession())));
			orgaElements.addAll(Arrays.asList(context.getSession().getDocumentServer().getUnits(context.getSession())));
			return orgaElements;
		}
		catch (BlueLineException e) {
			// load declares no checked exception, so server failures are rethrown wrapped in
			// GlobalValueListException, which must therefore be unchecked.
			throw new GlobalValueListException(e);
		}
	}

	@Override
	public void buildRow(StringMatrix matrix, IOrgaElement orgaElement, BluelineMetaDataContext context) throws InterruptedException {

	    // Das Element mit dieser festen ID wird ignoriert
	    if ("00000004-0006-9000-0000-000000000001".equals(orgaElement.getID())) {return;}
	    
		// Indexes 0, 1 and 2 select the localized name for unit, group and user; any other type
		// leaves the type column null.
		String orgaType = null;
		if(orgaElement.getOrgaElementType().equals(OrgaElementType.UNIT)) {
			orgaType = getLocalizedOrgaType(0, context);
		}else if(orgaElement.getOrgaElementType().equals(OrgaElementType.GROUP)) {
			orgaType = getLocalizedOrgaType(1, context);
		}else if(orgaElement.getOrgaElementType().equals(OrgaElementType.USER)) {
			orgaType = getLocalizedOrgaType(2, context);
		}
		
		// An empty description becomes null, so an empty description and a missing one produce the
		// same cell.
		String desc = orgaElement.getDescription();
		if(orgaElement.getDescription() != null && orgaElement.getDescription().isEmpty())
			desc = null;
		
		if(orgaElement.getOrgaElementType().equals(OrgaElementType.USER)) {
			//We need to cast to get more specific values for the items in the string matrix. Such as first name, last name or full name
			IUser u = (IUser) orgaElement;
			String userAccountStatusValue = null;
			AccountStatus accountStatus = u.getAccountStatus();
			// ACTIVE, BLOCKED and DISABLED give codes 0, 1 and 2, with localized text from the
			// same index. Any other status keeps the code as an empty string and the text as null.
			String statusValue = "";
			if(AccountStatus.ACTIVE == accountStatus){
				userAccountStatusValue = getLocalizedAccountStatusMessage(0, context);
				statusValue = "0";
			}
	        else if (AccountStatus.BLOCKED == accountStatus){
	        	userAccountStatusValue = getLocalizedAccountStatusMessage(1, context);
				statusValue = "1";
	        }
	        else if (AccountStatus.DISABLED == accountStatus){
	        	userAccountStatusValue = getLocalizedAccountStatusMessage(2, context);
				statusValue = "2";
	        }			
			// User rows put the login in column two. For example, an active user gets code "0" in
			// column seven and the localized text for index 0 in column eight.
			matrix.addRow(new Translatable(u.getID()),
					      new Translatable(u.getLogin()),
			              new Translatable(desc),
			              new Translatable(u.getLastName()),
			              new Translatable(u.getFirstName()),
			              new Translatable(u.getFullName()),
						  new Translatable(statusValue),
						  new Translatable(userAccountStatusValue),
					      new Translatable(u.getEMailAddress()),
					      new Translatable(orgaType)
					      );
			
		}else {
		
		// Groups and units put their name in column two and leave the six user-only columns null,
		// so the type stays in column ten as it does for users.
		matrix.addRow(new Translatable(orgaElement.getID()),
				      new Translatable(orgaElement.getName()),
				      new Translatable(desc),
				      new Translatable(null),
				      new Translatable(null),
				      new Translatable(null),
				      new Translatable(null),
				      new Translatable(null),
					  new Translatable(null),
				      new Translatable(orgaType)
				      );
		}		
	}

	@Override
	public Locale getLocale(BluelineMetaDataContext context) {
		return getLocale(context.getSession());
	}
}
