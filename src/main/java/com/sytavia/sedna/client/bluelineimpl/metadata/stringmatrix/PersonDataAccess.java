/*
 * Supplies the rows of a virtual string matrix of users, one twelve-column row per user returned
 * by the session's document server. Each row holds identity and names, account status as code and
 * localized text, description, e-mail, and the primary unit or group. Texts are localized through
 * the context, and the locale is read from the session through LocaleFinder.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.AccountStatus;
import com.sytavia.blueline.IUser;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractPersonDataAccess;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class PersonDataAccess extends AbstractPersonDataAccess<IUser, BluelineMetaDataContext>  implements LocaleFinder{

	@Override
	public List<IUser> load(BluelineMetaDataContext context) {
		
		return Arrays.asList(context.getSession().getDocumentServer().getUsers(context.getSession()));
	}

	@Override
	public void buildRow(StringMatrix matrix, IUser user, BluelineMetaDataContext externalContext) {
		
		// A null context is replaced by NO_CONTEXT, so the localized-message lookups below always
		// receive a context.
		BluelineMetaDataContext context = (externalContext != null ? externalContext : BluelineMetaDataContext.NO_CONTEXT);
		String userAccountStatusValue = null;
		AccountStatus accountStatus = user.getAccountStatus();
		// ACTIVE, BLOCKED and DISABLED map to codes 0, 1 and 2 with localized text from the same
		// index; other statuses keep an empty code and null text.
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
		
		String accountStatusValue = null;

		String primaryUnitName = null;
		String primaryUnitType = null;
		String primaryUnitID = null;
		
		if(user.getPrimaryUnitObject() != null){
			primaryUnitName = user.getPrimaryUnitObject().getName();
			primaryUnitType = getLocalizedUserPrimaryTypeUnitMessage(context);
			primaryUnitID = user.getPrimaryUnitID();
		}
		// The group is checked after the unit, so a user with both gets the group's name, ID and
		// type: unit U plus group G yields G.
		if(user.getPrimaryGroupObject() != null){
			primaryUnitName = user.getPrimaryGroupObject().getName();
			primaryUnitType = getLocalizedUserPrimaryTypeGroupMessage(context);
			primaryUnitID =user.getPrimaryGroupID();
		}
		
		// Column order: ID, login, last, first and full name, status code and text, description,
		// e-mail, then primary name, ID and type.
		matrix.addRow(new Translatable(user.getID()),
				      new Translatable(user.getLogin()),
				      new Translatable(user.getLastName()),
				      new Translatable(user.getFirstName()),
				      new Translatable(user.getFullName()),
					  new Translatable(statusValue),
					  new Translatable(userAccountStatusValue),
					  new Translatable(user.getDescription()),
				      new Translatable(user.getEMailAddress()),
				      new Translatable(primaryUnitName),
					  new Translatable(primaryUnitID),
					  new Translatable(primaryUnitType)
				      ); 
	}

	@Override
	public Locale getLocale(BluelineMetaDataContext context) {
		return getLocale(context.getSession());
	}
}
