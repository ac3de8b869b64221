/*
 * Holds the read and maintenance operations of the full-text service as ServiceMethod constants,
 * each built from NAME and a method string. They cover server and repository lookups, full-text
 * event handling in single and batch form, and index optimize, reconstruct, upgrade and save. They
 * also cover queue sizes, index status and partition information, and shadow handling. Server
 * creation and deletion sit under a separate service name in FulltextManagementServiceMapping.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Please do not use this class, because it is for internal use only!
 */
public class FulltextServiceMapping {

	protected FulltextServiceMapping() {
	}

	/**
	 * The spelling is FullText with a capital T, while several method strings below use Fulltext.
	 * Each string is matched as written, so the casing cannot be normalised.
	 */
	public static final String NAME = "FullTextService";

	public static final ServiceMethod FINDFULLTEXTSERVER = new ServiceMethod(
			NAME, "findFullTextServer");

	public static final ServiceMethod FINDFULLTEXTSERVER_BY_NAME_NAMESPACE = new ServiceMethod(
			NAME, "findFullTextServerByNameNamespace");

	public static final ServiceMethod FINDALLFULLTEXTSERVERS = new ServiceMethod(
			NAME, "findAllFullTextServers");

	public static final ServiceMethod FINDALLFULLTEXTCONTENTREPOSITORIES = new ServiceMethod(
			NAME, "findAllFulltextContentrepositories");

	public static final ServiceMethod GETFULLTEXTEVENTSTATISTIC = new ServiceMethod(
			NAME, "getFulltextEventStatistic");

	public static final ServiceMethod DELETEFULLTEXTEVENT = new ServiceMethod(
			NAME, "deleteFulltextEvent");

	public static final ServiceMethod REDOFULLTEXTEVENT = new ServiceMethod(
			NAME, "redoFulltextEvent");

	/**
	 * The batch forms add a trailing s to the base name of the single-event forms above, so each
	 * pair differs by one letter.
	 */
	public static final ServiceMethod DELETEFULLTEXTEVENTS = new ServiceMethod(
			NAME, "deleteFulltextEvents");

	public static final ServiceMethod REDOFULLTEXTEVENTS = new ServiceMethod(
			NAME, "redoFulltextEvents");

	public static final ServiceMethod FAILFULLTEXTEVENT = new ServiceMethod(
			NAME, "failFulltextEvent");

	public static final ServiceMethod FAILFULLTEXTEVENTS = new ServiceMethod(
			NAME, "failFulltextEvents");

	public static final ServiceMethod FINDFULLTEXTEVENTS = new ServiceMethod(
			NAME, "findFulltextEvents");

	public static final ServiceMethod OPTIMIZEINDEX = new ServiceMethod(NAME,
			"optimizeIndex");

	public static final ServiceMethod RECONSTRUCTINDEX = new ServiceMethod(
			NAME, "reconstructIndex");

	/**
	 * RECONSTRUCTINDEX2 carries its own method string, reconstructIndex2, and is not an alias of
	 * RECONSTRUCTINDEX.
	 */
	public static final ServiceMethod RECONSTRUCTINDEX2 = new ServiceMethod(
			NAME, "reconstructIndex2");

	public static final ServiceMethod UPGRADEINDEX = new ServiceMethod(NAME,
			"upgradeIndex");

	public static final ServiceMethod STOPRECUPG = new ServiceMethod(NAME,
			"stopRecUpg");

	public static final ServiceMethod RECONSTRUCTDOCUMENTS = new ServiceMethod(
			NAME, "reconstructDocuments");

	public static final ServiceMethod SAVEINDEX = new ServiceMethod(NAME,
			"saveIndex");

	public static final ServiceMethod GET_FT_QUEUE_SIZE = new ServiceMethod(
	        NAME,
	        "getFulltextQueueSize"
	        );

	public static final ServiceMethod GET_FT_QUEUE_SIZE_DETAIL = new ServiceMethod(
	        NAME,
	        "getFulltextQueueSizeDetail"
	        );

	/**
	 * DELETE_EVENTS maps to deleteFulltextEvents2, not to deleteFulltextEvents, which belongs to
	 * DELETEFULLTEXTEVENTS. The similar names are easy to mix up.
	 */
	public static final ServiceMethod DELETE_EVENTS = new ServiceMethod(
	        NAME,
	        "deleteFulltextEvents2"
	        );

	public static final ServiceMethod SET_NEW_EVENT_STATE = new ServiceMethod(
	        NAME,
	        "setNewFulltextEventState"
	        );

	/**
	 * Index status has a setter and getter pair, while SETINDEXINSTANCENUM has no matching getter
	 * constant among these fields.
	 */
	public static final ServiceMethod SETINDEXSTATUS = new ServiceMethod(
			NAME, "setIndexStatus");

	public static final ServiceMethod GETINDEXSTATUS = new ServiceMethod(NAME,
			"getIndexStatus");

	public static final ServiceMethod SETINDEXINSTANCENUM = new ServiceMethod(
			NAME, "setIndexInstanceNum");

	public static final ServiceMethod GETINDEXINFO = new ServiceMethod(NAME,
			"getIndexInfo");

	public static final ServiceMethod GETPARTITIONINFO = new ServiceMethod(
			NAME, "getPartitionInfo");

	public static final ServiceMethod GETNEEDEDRECONREASONS = new ServiceMethod(
			NAME, "getNeededReconReasons");

	public static final ServiceMethod RUNASYNCHRONOUSFULLTEXTINDEXATIONLOOP = new ServiceMethod(
			NAME, "runAsynchronousFulltextIndexationLoop");

	public static final ServiceMethod FLIPSHADOW = new ServiceMethod(NAME,
			"flipShadow");

	public static final ServiceMethod DELETESHADOW = new ServiceMethod(NAME,
			"deleteShadow");

	public static final ServiceMethod GETSHADOWINFORMATION = new ServiceMethod(
			NAME, "getShadowInformation");


}
