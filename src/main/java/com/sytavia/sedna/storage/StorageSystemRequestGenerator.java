/*
 * Builds request URLs for a storage service, with one static method per server action. Each method
 * makes a fresh GenericURLGenerator from the caller's base URL, sets the action name, adds that
 * action's parameters and returns the generator's string form. No state is shared between calls,
 * so the methods can be called in any order. Optional values are added only when present, most
 * often tested with StringUtils.isNotEmpty, which rejects both null and "". The ticket is usually
 * added last and left out when empty, except where a method keeps it with an empty value.
 */
package com.sytavia.sedna.storage;

import java.net.URL;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StorageSystemRequestGenerator
{
	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private StorageSystemRequestGenerator()
	{
	}

	/**
	 * The repository ID is always added, even when null or empty. The other three values are
	 * optional and each has its own test, so check each one separately when changing it.
	 */
	public static String generateArchiveURL(URL baseURLWithContext, String ticket, String repositoryId, String predefinedLocator, long splitSize)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("archive");
		urlGenerator.addParameter("repositoryId", repositoryId);

		// Only a positive split size is sent: 0 or -1 leaves the parameter out, while 1048576 is
		// sent as "1048576".
		if (splitSize > 0)
			urlGenerator.addParameter("splitSize", String.valueOf(splitSize));

		// isNotBlank also drops whitespace-only locators, so "  " is left out here. A ticket of "
		// " would still be sent, because the ticket check uses isNotEmpty.
		if (StringUtils.isNotBlank(predefinedLocator))
			urlGenerator.addParameter("id", predefinedLocator);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * Plain delete: neither the privileged flag nor the single-instance flag is added.
	 */
	public static String generateDeleteURL(URL baseURLWithContext, String ticket, String repositoryId, String id)
	{
		return generateDeleteURLInternal(baseURLWithContext, ticket, repositoryId, id, false, false);
	}

	/**
	 * Same as the plain delete, but adds singleInstanceDelete=true.
	 */
	public static String generateSingleInstanceDeleteURL(URL baseURLWithContext, String ticket, String repositoryId, String id)
	{
		return generateDeleteURLInternal(baseURLWithContext, ticket, repositoryId, id, false, true);
	}

	/**
	 * Shared body of the three public delete builders. Each flag adds its parameter only when
	 * true, always with the literal value "true". A false flag leaves the parameter out rather
	 * than sending "false". The shown wrappers each set at most one flag, so both appear together
	 * only if a caller passes true for both.
	 */
	private static String generateDeleteURLInternal(URL baseURLWithContext, String ticket, String repositoryId, String id, boolean privileged, boolean singleInstanceDelete)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("delete");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", id);

		if(privileged)
			urlGenerator.addParameter("privileged", "true");

		if(singleInstanceDelete)
			urlGenerator.addParameter("singleInstanceDelete", "true");

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * Same as the plain delete, but adds privileged=true. It shares generateDeleteURLInternal with
	 * the other delete builders, so a parameter change there affects all three.
	 */
	public static String generatePrivilegedDeleteURL(URL baseURLWithContext, String ticket, String repositoryId, String id)
	{
		return generateDeleteURLInternal(baseURLWithContext, ticket, repositoryId, id, true, false);
	}

	/**
	 * Uses its own action name and, unlike the delete builders, has no privileged or
	 * single-instance options.
	 */
	public static String generateTryToDeleteURL(URL baseURLWithContext, String ticket, String repositoryId, String id)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("tryToDelete");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", id);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * Repository ID and object ID are added unconditionally; only the ticket is optional.
	 */
	public static String generateExistsURL(URL baseURLWithContext, String ticket, String repositoryId, String id)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("exists");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", id);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * Shortcut with no content type and withTicketParameter false, so an empty ticket leaves the
	 * ticket parameter out entirely.
	 */
	public static String generateRetrievalURL(URL baseURLWithContext, String ticket, String repositoryId, String id)
	{
		return generateRetrievalURL(baseURLWithContext, ticket, repositoryId, id, null, false);
	}

	public static String generateRetrievalURL(URL baseURLWithContext, String ticket, String repositoryId, String id, String contentType, boolean withTicketParameter)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("retrieve");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", id);

		// The content type is sent only when non-empty; null and "" both omit it.
		if (StringUtils.isNotEmpty(contentType))
			urlGenerator.addParameter("contentType", contentType);

		// The ticket has three outcomes. A non-empty ticket is sent as is. A null or empty ticket
		// with withTicketParameter true still adds "ticket" with an empty value. Otherwise the
		// parameter is absent.
		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);
		else if (withTicketParameter)
			urlGenerator.addParameter("ticket", "");

		return urlGenerator.toString();
	}

	/**
	 * The source repository goes under the same "repositoryId" key used by the other builders. The
	 * target URL and target repository ID are both added unconditionally, together with the ID.
	 */
	public static String generateReplicateURL(URL baseURLWithContext, String ticket, String sourceRepositoryId, String id, String targetURL, String targetRepositoryId, int socketTimeout)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("replicate");
		urlGenerator.addParameter("repositoryId", sourceRepositoryId);
		urlGenerator.addParameter("id", id);
		urlGenerator.addParameter("targetURL", targetURL);
		urlGenerator.addParameter("targetRepositoryId", targetRepositoryId);
		// Non-positive timeouts are left out: 0 omits the parameter, while 30000 is sent as
		// "30000".
		if (socketTimeout > 0)
			urlGenerator.addParameter("socketTimeout", Integer.valueOf(socketTimeout).toString());

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * @param targetRepositoryId
	 *            Optional target repository ID (pass null if not specified).
	 */
	public static String generateCopyURL(URL baseURLWithContext, String ticket, String repositoryId, String id, String targetRepositoryId)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("copy");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", id);

		// Tested for null only, unlike most optional values here, so an empty string is still sent
		// as an empty targetRepositoryId.
		if (targetRepositoryId != null)
			urlGenerator.addParameter("targetRepositoryId", targetRepositoryId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String generateHashAlgorithmURL(URL baseURLWithContext, String ticket, String repositoryId)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		// Unlike the other builders, this one adds the ticket before the repository ID.
		urlGenerator.setAction("getHashAlgorithm");

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		urlGenerator.addParameter("repositoryId", repositoryId);

		return urlGenerator.toString();
	}

	/**
	 * The get and set retention date builders add identical parameters and differ only in action
	 * name. Neither URL carries a date value.
	 */
	public static String generateGetRetentionDateURL(URL baseURLWithContext, String ticket, String repositoryId, String id)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("getRetentionDate");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", id);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String generateSetRetentionDateURL(URL baseURLWithContext, String ticket, String repositoryId, String id)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("setRetentionDate");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", id);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * Every filter is optional and tested with isNotEmpty, so passing only nulls yields just the
	 * action, plus the ticket if one is given. Keys differ from argument names: the policy
	 * argument becomes "csbReplicationPolicyId" and the datastore argument becomes
	 * "targetDatastoreId".
	 */
	public static String generateReplicationResponsesURL(URL baseURLWithContext, String ticket, String csbContentRepositoryId, String csbRelicationPolicyId, String csbTargetDatastoreId)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("getReplicResp");

		if (StringUtils.isNotEmpty(csbContentRepositoryId))
			urlGenerator.addParameter("csbContentRepositoryId", csbContentRepositoryId);

		if (StringUtils.isNotEmpty(csbRelicationPolicyId))
			urlGenerator.addParameter("csbReplicationPolicyId", csbRelicationPolicyId);

		if (StringUtils.isNotEmpty(csbTargetDatastoreId))
			urlGenerator.addParameter("targetDatastoreId", csbTargetDatastoreId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * Only the content repository filter is available, and it is optional.
	 */
	public static String generateDeletionResponsesURL(URL baseURLWithContext, String ticket, String csbContentRepositoryId)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("getDeletionResp");

		if (StringUtils.isNotEmpty(csbContentRepositoryId))
			urlGenerator.addParameter("csbContentRepositoryId", csbContentRepositoryId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * All four identifiers are added unconditionally, whatever their values. The order added
	 * differs from the argument order: the rule argument becomes "csbReplicationRuleId", and the
	 * datastore argument is added last as "targetDatastoreId".
	 */
	public static String generateAcknowledgeReplicationResponseURL(URL baseURLWithContext, String ticket, String csbContentRepositoryId, String csbReplicationPolicyId,
			String csbReplicationDatatoreId, String csbReplicationRule)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("ackReplicResp");

		urlGenerator.addParameter("csbContentRepositoryId", csbContentRepositoryId);
		urlGenerator.addParameter("csbReplicationPolicyId", csbReplicationPolicyId);
		urlGenerator.addParameter("csbReplicationRuleId", csbReplicationRule);
		urlGenerator.addParameter("targetDatastoreId", csbReplicationDatatoreId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * The three identifiers are unconditional. The partition argument comes before the rule in the
	 * signature, but it is added after the rule, which is sent as "csbDeletionRuleId".
	 */
	public static String generateAcknowledgeDeletionResponseURL(URL baseURLWithContext, String ticket, String csbContentRepositoryId, String csbPartitionId, String csbDeletionRule)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("ackDeletionResp");

		urlGenerator.addParameter("csbContentRepositoryId", csbContentRepositoryId);
		urlGenerator.addParameter("csbDeletionRuleId", csbDeletionRule);
		urlGenerator.addParameter("csbPartitionId", csbPartitionId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String generateAsynchronousURL(URL baseURLWithContext, String ticket, AsyncAction asyncAction)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		// Only REPLICATE selects "replicateAsync". Any other value, and also null because == does
		// not dereference it, yields "deleteAsync". No identifiers are added, only the optional
		// ticket.
		urlGenerator.setAction(asyncAction == AsyncAction.REPLICATE ? "replicateAsync" : "deleteAsync");

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * Repository-level query with no object ID, unlike getRetentionProtectionModeURL, which also
	 * sends "id".
	 */
	public static String getDefaultRetentionProtectionModeURL(URL baseURLWithContext, String ticket, String repositoryId)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("getDefaultRetentionProtectionMode");
		urlGenerator.addParameter("repositoryId", repositoryId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String getRetentionProtectionModeURL(URL baseURLWithContext, String ticket, String repositoryId, String locator)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("getRetentionProtectionMode");
		urlGenerator.addParameter("repositoryId", repositoryId);
		// The locator argument is sent under the "id" key, as in the other object-level builders.
		urlGenerator.addParameter("id", locator);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String generateGetStorageAdapterMetatypeURL(URL baseURLWithContext, String ticket, String repositoryId)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		// Repository-level query: only the repository ID and the optional ticket.
		urlGenerator.setAction("getStorageAdapterMetaType");
		urlGenerator.addParameter("repositoryId", repositoryId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String generateCacheURL(URL baseURLWithContext, String ticket, String csbContentObjectId, String sourceURL, String hashAlgorithm, String hashValueBase64Encoded)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("cache");
		// The source URL is sent as "retrievalURL" and the content object ID as "contentObject",
		// both unconditionally. The hash pair is added piece by piece, so an algorithm without a
		// value sends only the algorithm.
		urlGenerator.addParameter("retrievalURL", sourceURL);
		urlGenerator.addParameter("contentObject", csbContentObjectId);

		if (StringUtils.isNotEmpty(hashAlgorithm))
			urlGenerator.addParameter("hashAlgorithm", hashAlgorithm);
		if (StringUtils.isNotEmpty(hashValueBase64Encoded))
			urlGenerator.addParameter("hashValue", hashValueBase64Encoded);

		// Unlike most builders, this one always includes the ticket key: a null or empty ticket is
		// sent with an empty value.
		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);
		else
			urlGenerator.addParameter("ticket", "");

		return urlGenerator.toString();
	}

	public static String externalCachePutURL(URL baseURLWithContext, String ticket, String type, String id, List<String> subIds, List<String> externalProperties)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("cacheExternalPut");
		urlGenerator.addParameter("type", type);
		urlGenerator.addParameter("extId", id);
		// Passes the lists to the list overload of addParameter, so how a list is encoded, and
		// what an empty or null list produces, is decided by GenericURLGenerator. The ID is sent
		// as "extId".
		urlGenerator.addParameter("extSubIds", subIds);
		urlGenerator.addParameter("extProps", externalProperties);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String externalCacheGetURL(URL baseURLWithContext, String ticket, String type, String id, List<String> subIds)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		// Uses the same keys as the put builder except "extProps", so a get is addressed by type,
		// ID and sub-IDs alone.
		urlGenerator.setAction("cacheExternalGet");
		urlGenerator.addParameter("type", type);
		urlGenerator.addParameter("extId", id);
		urlGenerator.addParameter("extSubIds", subIds);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String getValidateHashURL(URL baseURLWithContext, String ticket, String repositoryId, String locator)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		// Object-level like the others: the repository ID, and the locator under "id".
		urlGenerator.setAction("validateHashValue");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", locator);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String generateSupportsCompressionOnArchive(URL baseURLWithContext, String ticket, String repositoryId)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("supportsCompressionOnArchive");
		urlGenerator.addParameter("repositoryId", repositoryId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * The last ID goes under "lastBlobId" and the limit under "maxBlobIds"; both are optional.
	 */
	public static String generateReadAllIDsURL(URL baseURLWithContext, String ticket, String repositoryId, String lastId, Integer maximumNumberOfIDs)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("readAllIds");
		urlGenerator.addParameter("repositoryId", repositoryId);

		if (StringUtils.isNotEmpty(lastId))
			urlGenerator.addParameter("lastBlobId", lastId);

		// Only null omits the limit. Zero or a negative Integer is still sent; for example, 0
		// becomes "0".
		if (maximumNumberOfIDs != null)
			urlGenerator.addParameter("maxBlobIds", maximumNumberOfIDs.toString());

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String generateGetIDListTypeURL(URL baseURLWithContext, String ticket, String repositoryId)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("getIdListType");
		urlGenerator.addParameter("repositoryId", repositoryId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	/**
	 * Moving to trash and restoring from trash take the same parameters and differ only in action
	 * name.
	 */
	public static String generateMoveToTrashURL(URL baseURLWithContext, String ticket, String repositoryId, String locator)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("moveToTrash");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", locator);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String generateRestoreFromTrashURL(URL baseURLWithContext, String ticket, String repositoryId, String locator)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("restoreFromTrash");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", locator);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String generateSplitSizeURL(URL baseURLWithContext, String ticket, String repositoryId)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("getSystemSplitSize");
		urlGenerator.addParameter("repositoryId", repositoryId);

		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);

		return urlGenerator.toString();
	}

	public static String getHasSingleInstanceObjectURL(URL baseURLWithContext, String ticket, String repositoryId, String hashAlgorithm, String hashValueBase64, long contentLength)
	{
		 final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		 urlGenerator.setAction("hasSingleInstanceObject");
		 urlGenerator.addParameter("repositoryId", repositoryId);
		 urlGenerator.addParameter("hashAlgorithm", hashAlgorithm);
		 urlGenerator.addParameter("hashValue", hashValueBase64);
		 // Every value here is sent unconditionally, including the length, which String.valueOf
		 // converts even when 0 or negative; for example, 0 is sent as "0".
		 urlGenerator.addParameter("contentLength", String.valueOf(contentLength));

		 if (StringUtils.isNotEmpty(ticket))
			 urlGenerator.addParameter("ticket", ticket);

		 return urlGenerator.toString();
	}

	public static String generateConvertURL(URL baseURLWithContext, String ticket, String repositoryId, String id, String resourceId, String resourceRepositoryId, boolean withTicketParameter)
	{
		final GenericURLGenerator urlGenerator = new GenericURLGenerator(baseURLWithContext);

		urlGenerator.setAction("convert");
		urlGenerator.addParameter("repositoryId", repositoryId);
		urlGenerator.addParameter("id", id);

		// The resource ID and resource repository ID are optional and independent of each other,
		// so either can be sent without the other.
		if (StringUtils.isNotEmpty(resourceId))
			urlGenerator.addParameter("resourceId", resourceId);

		if (StringUtils.isNotEmpty(resourceRepositoryId))
			urlGenerator.addParameter("resourceRepositoryId", resourceRepositoryId);

		// Same three-way ticket rule as generateRetrievalURL: a real ticket, an empty value when
		// withTicketParameter is true, or no ticket parameter at all.
		if (StringUtils.isNotEmpty(ticket))
			urlGenerator.addParameter("ticket", ticket);
		else if (withTicketParameter)
			urlGenerator.addParameter("ticket", "");

		return urlGenerator.toString();
	}
}
