/*
 * Exposes a wrapped information object through the InformationObjectAdapter interface so attribute
 * values can be read from it. Each getter reads one of two sources: getIO() supplies wrapper data
 * such as the document ID, session, display names and item counts, and getVersionInstance()
 * supplies the typed model object behind it. Most getters map through that Optional, so a wrapper
 * without a model object yields null rather than an exception. The wrapper's session supplies the
 * document server, system and locale, and subclasses fill in the creation date, qualifier and
 * type-specific values.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.sedna.client.bluelineimpl.document.AdditionalItems;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributedInformationObjectBase;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.RepositoryContained;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.sytavia.doxis4.attribute.internal.adapter.Adapter;
import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.LinkAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.DisplayableAdapter;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class BluelineInformationObjectBaseAdapter.
 *
 * @param <CSB_IO>
 *            the generic type of core sedna Information Object base
 * @param <BLUELINE_IO>
 *            the generic type of a blueline Information Object
 */
public abstract class BluelineInformationObjectBaseAdapter<CSB_IO extends AttributedInformationObjectBase, BLUELINE_IO extends InformationObject> implements InformationObjectAdapter<LifecycleState>
{
    private static final Log log = LogFactory.getLog(BluelineInformationObjectBaseAdapter.class);
	  /**
	   * Set once by the constructor and not reassigned in this class; every getter reaches the
	   * wrapped object through getIO().
	   */
	  private BLUELINE_IO informationObject;
	
	  public BLUELINE_IO getIO()
	  {
		return informationObject;
	  }
	
	  public BluelineInformationObjectBaseAdapter(BLUELINE_IO informationObject)
	  {
		this.informationObject = informationObject;
	  }
	
	  /**
	   * Gets the document client id.
	   *
	   * @return the document client id
	   * @see de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter#getDocumentClientId()
	   */
	  @Override
	  public String getDocumentClientId()
	  {
		// The wrapped object may have no document ID, in which case both the client ID and the
		// document date are null.
		IDocumentID documentID = getIO().getDocumentID();
		return documentID == null ? null : documentID.getID();
	  }
	
	  /**
	   * Gets the document date.
	   *
	   * @return the document date
	   * @see de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter#getDocumentDate()
	   */
	  @Override
	  public Date getDocumentDate()
	  {
		IDocumentID documentID = getIO().getDocumentID();
		return documentID == null ? null : documentID.getDocumentDate();
	  }
	
	    /**
	     * Gets the entity creation date.
	     *
	     * @return the entity creation date
	     * @see de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter#getEntityCreationDate()
	     */
	    @Override
	    public Date getEntityCreationDate()
	    {
	        // Delegates to getCreationDate, so subclasses that override only one of the two
	        // creation dates keep them consistent.
	        return getCreationDate();
	    }
	  /**
	   * Gets the vuuid.
	   *
	   * @return the vuuid
	   * @see de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter#getVUUID()
	   */
	  @Override
	  public String getVUUID()
	  {
		return getIO().getSednaVUUID();
	  }
	
	  @Override
	  public String getContentRepositoryId()
	  {
		  // Read from the model object, so this is null whenever getVersionInstance() is empty.
		  return getVersionInstance().map(RepositoryContained::getContentRepositoryId).orElse(null);
	  }

	  /**
	   * Gets the link data.
	   *
	   * @return the link data
	   * @see de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter#getLinkData()
	   */
	  @Override
	  public LinkAdapter getLinkData()
	  {
	    // Link data is built only for objects with a document ID; otherwise callers get null
	    // instead of a link.
	    if (getIO().getDocumentID() != null)
	    {
		  IInternalDocumentServer docServer = getSession().getDocumentServer();
		  // If the server info lookup throws, the error is logged and the link is still returned
		  // with this initial GUID.
		  String serverGUID = "";
		  try
		  {
			serverGUID = docServer.getServerInfo().getUID();
		  }
		  catch (BlueLineException e)
		  {
            log.error("Error while fetching iecmLink", e);
		  }
		  // The GUID and qualifier are copied into final locals so the anonymous class can capture
		  // them, and because its own getQualifier() would otherwise shadow the outer method.
		  final String finalServerGUID = serverGUID;
		  final Adapter.Qualifier qualifier = getQualifier();
		  return new LinkAdapter()
		  {
	
			@Override
			public String getServerGUID()
			{
				return finalServerGUID;
			}
	
			@Override
			public String getServerHost()
			{
				// Host, port, system and document values are read at call time from the live
				// session and wrapper, unlike the GUID and qualifier, which are fixed when the
				// link is built.
				return docServer.getArchiveServerName();
			}
	
			@Override
			public int getServerPort()
			{
				return docServer.getArchiveServerPort();
			}
	
			@Override
			public String getSystemId()
			{
				return getSession().getSystem().getId();
			}
	
			@Override
			public String getClientDocId()
			{
				return getIO().getDocumentID().getID();
			}
	
			@Override
			public String getCustomer()
			{
				return getSession().getSystem().getName();
			}
	
			@Override
			public Adapter.Qualifier getQualifier()
			{
				return qualifier;
			}
		  };
	    }
	    return null;
	  }
	
	  /**
	   * Gets the score.
	   *
	   * @return the score
	   * @see de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter#getScore()
	   */
	  @Override
	  public Double getScore()
	  {
		// Returns the first double value of this fulltext attribute, or null when the attribute is
		// absent or has no double values.
		Attribute att = getIO().getSednaFulltextAttribute("00000015-0002-9000-0000-000000000002");
		if (att != null && att.getDoubleValues() != null && !att.getDoubleValues().isEmpty())
		{
		  return att.getDoubleValues().get(0);
		}
		else
		{
		  return null;
		}
	  }
	
	  /**
	   * Gets the hot spot.
	   *
	   * @return the hot spot
	   * @see de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter#getHotSpot()
	   */
	  @Override
	  public String getHotSpot()
	  {
		// Same pattern as getScore, but for a different attribute: the first string value wins,
		// and null is returned when the attribute or its values are missing.
		Attribute att = getIO().getSednaFulltextAttribute("00000015-0002-9000-0000-000000000004");
		if (att != null)
		{
		  List<String> values = att.getStringValues();
		  if (values != null && !values.isEmpty())
		  {
			return values.get(0);
		  }
		}
		return null;
	  }
	
	  /**
	   * Gets the modificator id.
	   *
	   * @return the modificator id
	   * @see de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter#getModificatorId()
	   */
	  @Override
	  public String getModificatorId()
	  {
		String modificatorId = null;
		// Only process instances and model information objects expose a modificator ID; any other
		// model type, or a missing model object, gives null.
		if(getVersionInstance().isPresent())
		{
			// getVersionInstance() builds a new Optional on each call, so the presence check and
			// the get() each fetch the model object separately.
			CSB_IO versionable = getVersionInstance().get();
			if (versionable instanceof ProcessInstance)
			{
				modificatorId = ((ProcessInstance)versionable).getModificatorId();
			}
			else if (versionable instanceof com.sytavia.sedna.client.model.InformationObject)
			{
				modificatorId = ((com.sytavia.sedna.client.model.InformationObject)versionable).getModificatorId();
			}
		}
		return modificatorId;
	  }

    /**
     * Gets the hasPrimaryParent.
     *
     * @return the hasPrimaryParent
     */
	  @Override
	  public Boolean hasPrimaryParent()
	  {
		  return getIO().hasPrimaryParent();
	  }

	@Override
	public Integer getNumberOfCommentItems()
	{
		// The cast requires the wrapped object's item collection to be an AdditionalItems, or a
		// ClassCastException is thrown; the same holds for the four item counts below, and each
		// count from getCountWithNull is returned unchanged.
		return ((AdditionalItems) getIO().getCommentItems()).getCountWithNull();
	}

	@Override
	public Integer getNumberOfLikeItems()
	{
		return ((AdditionalItems) getIO().getLikeItems()).getCountWithNull();
	}

	@Override
	public Integer getNumberOfThumbnailItems()
	{
		return ((AdditionalItems) getIO().getThumbnailItems()).getCountWithNull();
	}

	@Override
	public Integer getNumberOfPositionItems()
	{
		return ((AdditionalItems) getIO().getPositionItems()).getCountWithNull();
	}

	@Override
	public Integer getNumberOfUserDefinedAdditionalItems()
	{
		return ((AdditionalItems) getIO().getUserDefinedItems()).getCountWithNull();
	}

	@Override
	public Double getAverageRating()
	{
		return getIO().getAverageRatingWithNull();
	}

	@Override
	public String getDeletedByUserId()
	{
		// The deletion user, UUID, deletion date, lifecycle state and class ID all come from the
		// model object and are null when it is absent.
		return getVersionInstance().map(InformationObjectBase::getLogicallyDeletedBy).orElse(null);
	}

	@Override
	public String getUUID()
	{
		return getVersionInstance().map(Identifiable::getSednaId).orElse(null);
	}

	@Override
	public Date getDeletionDate()
	{
		return getVersionInstance().map(InformationObjectBase::getLogicallyDeletedAt).orElse(null);
	}

	@Override
	public LifecycleState getLifecycleState()
	{
		return getVersionInstance().map(InformationObjectBase::getLifecycleState).orElse(null);
	}

	@Override
	public String getClassId()
	{
		return getVersionInstance().map(InformationObjectBase::getInformationObjectTypeId).orElse(null);
	}

	@Override
	public String getDisplayType()
	{
		return getIO().getDisplayType();
	}

	@Override
	public String getDisplayName()
	{
		return getIO().getDisplayName();
	}

	  @Override
	public DisplayableAdapter<ISession> getClassAdapter()
	{
		// A new adapter is created on each call, and it looks up the object class base each time
		// one of its methods runs, so it reflects the wrapper's current class.
		return new DisplayableAdapter<ISession>()
		{

			@Override
			public String getDisplayString(ISession param)
			{
				// Returns null when the wrapper has no object class base; otherwise the session
				// argument is passed through to build the display string.
				return Optional.ofNullable(getIO().getObjectClassBase())
						.map(io -> io.getDisplayString(param))
						.orElse(null);
			}

			@Override
			public String getName()
			{
				return Optional.ofNullable(getIO().getObjectClassBase())
						.map(IObjectClassBase::getName)
						.orElse(null);
			}
		};
	}

	@Override
	public <T> T getAttributeValue(String attributeDefinitionID)
	{
		// Returns the attribute's first value; the result is null when there is no model object,
		// no attribute with that key, or no values.
		if(getVersionInstance().isPresent())
		{
			Attribute attribute = getVersionInstance().get().getAttributeByKeyID(attributeDefinitionID);
			if (attribute != null && attribute.getValues() != null && !attribute.getValues().isEmpty())
			{
				//noinspection unchecked
				return (T)attribute.getValues().get(0);
			}
		}
		return null;
	}

	@Override
	public String getOwnerId()
	{
		return getIO().getOwnerID();
	}

	@Override
	public ExtendedLocale getExtendedLocale()
	{
		return getSession().getExtendedLocale();
	}

	protected Session getSession()
	{
		// The wrapper's session, used for the document server in link data, the system ID and
		// name, and the locale.
		return getIO().getSession();
	}

	protected Optional<CSB_IO> getVersionInstance()
	{
		// The cast to CSB_IO is unchecked because of type erasure; a mismatch shows up only when a
		// getter uses the value through a type-specific method reference.
		return Optional.ofNullable((CSB_IO) getIO().getSednaInformationObject());
	}
}
