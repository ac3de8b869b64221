/*
 * Presents one query dialog of a query class through IInternalQueryDlg by combining three sources.
 * The dialog definition (QueryDlgInternal) supplies almost every value. The type string and
 * optional result dialog are resolved by the caller. The owning query class supplies security
 * identity and a fallback display string. When no class is set, security falls back to a fixed
 * class name and the dialog's own ID. The construction session is used by the no-argument title
 * and display-string getters.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.blueline.metaDataComponents.RequiredControlHighlightMode;

import de.serac.bluelineimpl.interfaces.metaDataComponents.IInternalQueryDlg;

import java.util.Date;

public class QueryDlg implements IInternalQueryDlg {
	/**
	 * Session used by the overloads that take no session.
	 */
	private ISession session;
	/**
	 * The type is passed in by the caller rather than read from the definition; QueryClass passes
	 * the type of its DialogReference.
	 */
	private String type;
	private QueryDlgInternal typedQueryDlg;
	/**
	 * May be null when the reference carried no result dialog ID.
	 */
	private IResultDlg resultDlg;
	/**
	 * May be null. The security and display-string methods check it before use.
	 */
	private IQueryClass queryClass;

	public QueryDlg(ISession session, IQueryClass queryClass, String type, QueryDlgInternal qdi,
			IResultDlg resultDlg) {
		this.session = session;
		this.type = type;
		this.typedQueryDlg = qdi;
		this.resultDlg = resultDlg;
		this.queryClass = queryClass;
	}

	@Override
	public IComponent[] getComponents() {
		return typedQueryDlg.getComponents();
	}

	@Override
	public IComponent[] getExternalComponents() {
		return typedQueryDlg.getExternalComponents();
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getID() {
		return typedQueryDlg.getID();
	}

	@Override
	public String getLabel() {
		return typedQueryDlg.getLabel();
	}

	@Override
	public String getTitle() {
		// Resolves the title with the session this dialog was built with.
		return typedQueryDlg.getTitle(session);
	}

	@Override
	public String getTitle(ISession session) {
		return typedQueryDlg.getTitle(session);
	}

	@Override
	public IColor getBackgroundColorForRequiredControls() {
		return typedQueryDlg.getBackgroundColorForRequiredControls();
	}

	@Override
	public boolean isBackgroundColorUsedByRequiredControls() {
		return typedQueryDlg.isBackgroundColorUsedByRequiredControls();
	}

	@Override
	public IColor getHighlightColorForRequiredControls() {
		return typedQueryDlg.getHighlightColorForRequiredControls();
	}

	@Override
	public RequiredControlHighlightMode getHighlightModeForRequiredControls() {
		return typedQueryDlg.getHighlightModeForRequiredControls();
	}

	@Override
	public IColor getBackgroundColor() {
		return typedQueryDlg.getBackgroundColor();
	}

	@Override
	public boolean isOverrideBackgroundColor() {
		return typedQueryDlg.isOverrideBackgroundColor();
	}

	@Override
	public String getSecurityObjectClassName() {
		// With a class present, the dialog shares its class's security object, so access checks
		// for the dialog follow the class.
		if (queryClass != null) {
			return queryClass.getSecurityObjectClassName();
		}

		return "QueryDocClasses";
	}

	@Override
	public String getSecurityObjectID() {
		if (queryClass != null) {
			return queryClass.getSecurityObjectID();
		}

		// Without a class, the dialog's own GUID serves as the security object ID.
		return getID();
	}

	@Override
	public String[] getDatabaseIDs() {
		return typedQueryDlg.getDatabaseIDs();
	}

	@Override
	public int getHitLimit() {
		return typedQueryDlg.getHitLimit();
	}

	@Override
	public long getTimeLimit() {
		return typedQueryDlg.getTimeLimit();
	}

	@Override
	public Date getQueryFrom() {
		// Comes back moved to the start of its day by QueryDlgInternal; getQueryTo comes back
		// moved to the end of its day.
		return typedQueryDlg.getQueryFrom();
	}

	@Override
	public Date getQueryTo() {
		return typedQueryDlg.getQueryTo();
	}

	@Override
	public int getSearchRange() {
		return typedQueryDlg.getSearchRange();
	}

	@Override
	public int getSearchUnit() {
		return typedQueryDlg.getSearchUnit();
	}

	@Override
	public int getRangeTimeLine() {
		return typedQueryDlg.getRangeTimeLine();
	}

	@Override
	public IResultDlg getResultDlg() {
		return resultDlg;
	}

	@Override
	public boolean isPartialMatching() {
		return typedQueryDlg.isPartialMatching();
	}

	@Override
	public int getArrangement() {
		return typedQueryDlg.getArrangement();
	}

	@Override
	public String getDisplayString() {
		return getDisplayString(session);
	}

	@Override
	public String getDisplayString(ISession session) {
		// Asks the definition first. The false flag is passed through as the definition expects.
		String displayString = typedQueryDlg.getDisplayString(session, false);

		// A null or empty dialog string falls back to the class's display string. With no class,
		// the empty or null value is returned as is.
		if (((displayString == null) || ("".equals(displayString))) && (queryClass != null)) {
			displayString = queryClass.getDisplayString(session);
		}

		return displayString;
	}

	@Override
	public int getHitLimitThreshold() {
		return typedQueryDlg.getHitLimitThreshold();
	}

	@Override
	public int getMaxHits() {
		return typedQueryDlg.getMaxHits();
	}

	@Override
	public int getUserMaxHits() {
		return typedQueryDlg.getUserMaxHits();
	}

	@Override
	public boolean isStartRangeOpen() {
		return typedQueryDlg.isStartRangeOpen();
	}

	@Override
	public boolean isEndRangeOpen() {
		return typedQueryDlg.isEndRangeOpen();
	}

	@Override
	public boolean isShowDocumentViewer() {
		return typedQueryDlg.isShowDocumentViewer();
	}

	@Override
	public Date getModificationDate() {
		return typedQueryDlg.getModificationDate();
	}

	@Override
	public boolean isShowCharacterizingWords() {
		return typedQueryDlg.isShowCharacterizingWords();
	}

	@Override
	public String getClusterExpression() {
		return typedQueryDlg.getClusterExpression();
	}

	@Override
	public boolean isAsyncExecution() {
		return typedQueryDlg.isAsyncExecution();
	}

	@Override
	public String getExternalDatabaseView() {
		return typedQueryDlg.getExternalDatabaseView();
	}

	@Override
	public String getFacetSearchDefinitionID() {
		return typedQueryDlg.getFacetSearchDefinitionID();
	}

}
