/*
 * Wraps a SEDNA model filter rule type as a BlueLine filter rule type. Identity, name, label and
 * owner queries are passed to the model. Its attribute definitions and content repositories are
 * resolved into session descriptors and databases. It also keeps an optional string-matrix
 * assignment (matrix ID, data column, display column) per attribute definition ID. initXML reads
 * these lazily from the model's application metadata XML, and getXML writes them back during
 * commit. setAssignedStringMatrixID edits that map and marks the type dirty. commit first commits
 * this type's dirty filter rules, then saves regenerated XML only if the map changed.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.security.IFilterRule;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;

import de.serac.bluelineimpl.interfaces.IInternalFilterRuleType;
import de.sst.tools.BluelineUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FilterRuleType implements IInternalFilterRuleType
{

    /**
     * Model object that every read delegates to; it is replaced only through setSednaObject.
     */
    private com.sytavia.sedna.client.model.FilterRuleType sednaFilterRuleType = null;
    private Session session = null;
    /**
     * Set when the string-matrix map changes. commit regenerates and saves the metadata XML only
     * while it is set, and clears it after a successful save.
     */
    private boolean stringMatrixXMLMustBeGenerated = false;
    /**
     * Starts true, so a newly built instance reports dirty until its first successful commit.
     */
    private boolean dirty = true;

    /**
     * True until initXML has parsed the model's application metadata once.
     */
    private boolean mustParseXML;

    /**
     * String-matrix assignments keyed by attribute definition ID. The key is an external
     * descriptor's internal ID or an internal descriptor's defining attribute definition ID.
     */
    private Map<String,StringMatrixDescription> stringMatrixDescriptions = new HashMap<String,StringMatrixDescription>();


    /**
     * Immutable triple written to XML as SM, DataCol (index column) and DispCol (display column).
     */
    public class StringMatrixDescription
    {
        public String getStringMatrixID() 
        { 
            return stringMatrixID; 
        }
        public int getIndexColumn() 
        { 
            return indexColumn; 
        }

        public int getDisplayColumn() 
        { 
            return displayColumn; 
        }

        public StringMatrixDescription(String stringMatrixID, int indexColumn, int displayColumn)
        {
            this.stringMatrixID = stringMatrixID;
            this.indexColumn = indexColumn;
            this.displayColumn = displayColumn;
        }

        private String stringMatrixID;
        private int indexColumn;
        private int displayColumn;
    }


    private static Log log = LogFactory.getLog("com.sytavia.sedna.client.bluelineimpl.security.FilterRuleType");


    /**
     * Rejects a null session or one that is not this package's Session, because later calls need
     * its document server, metadata service and internal descriptors. Also rejects a null model.
     */
    public FilterRuleType(com.sytavia.sedna.client.model.FilterRuleType filterRuleType, ISession session)
    {
        if (session==null || !(session instanceof Session))
        {
            throw new SEDNABlueLineException("Invalid session in constructor of IFilterRuleType");
        }

        if (filterRuleType==null)
        {
            throw new SEDNABlueLineException("Invalid filter rule type in constructor of IFilterRuleType");
        }

        this.sednaFilterRuleType = filterRuleType;
        this.session= (Session) session;

        mustParseXML = true;
    }





    public String getID()
    {
        return this.sednaFilterRuleType.getSednaId();
    }

    @Override
	public String getName()
    {
        return this.sednaFilterRuleType.getName();
    }

    public String getNamespace()
    {
        // The model's InvalidSessionException is rethrown wrapped in SEDNABlueLineException;
        // getFullyQualifiedName does the same.
        try
        {
            return this.sednaFilterRuleType.getNamespace().getUri();
        }
        catch (InvalidSessionException ex)
        {
            throw new SEDNABlueLineException(ex);
        }
    }

    @Override
	public String getFullyQualifiedName()
    {
        try
        {
            return this.sednaFilterRuleType.getFullyQualifiedName();
        }
        catch (InvalidSessionException ex)
        {
            throw new SEDNABlueLineException(ex);
        }
    }

    /**
     * Looks up each attribute definition's descriptor on the document server by its external ID.
     * Definitions with no such descriptor are skipped, and the HashSet leaves the array order
     * unspecified.
     */
    public IDescriptor[] getDescriptors()
    {
        Set<AttributeDefinition> attributeDefinitionSet = this.sednaFilterRuleType.getAttributeDefinitions();
        Iterator<AttributeDefinition> iterator = attributeDefinitionSet.iterator();
        Set<IDescriptor> descriptorSet = new HashSet<IDescriptor>();
        while (iterator.hasNext())
        {
            AttributeDefinition attrDef = iterator.next();
            IDescriptor descriptor = session.getDocumentServer().getDescriptor(Descriptor.getExternalId(attrDef.getSednaId()),session);
            if(descriptor != null)
            {
                descriptorSet.add(descriptor);
            }
        }
        return descriptorSet.toArray(new IDescriptor[descriptorSet.size()]);
    }

    /**
     * Covers the attribute definitions that getDescriptors skips. For each definition with no
     * document-server descriptor, it adds the first session internal descriptor that is relevant
     * for filter rules and whose internal attribute definition ID equals the definition's ID. Each
     * session internal descriptor examined is cast to InternalDescriptor.
     */
    public IDescriptor[] getInternalDescriptors()
    {
        Set<AttributeDefinition> attributeDefinitionSet = this.sednaFilterRuleType.getAttributeDefinitions();
        Iterator<AttributeDefinition> iterator = attributeDefinitionSet.iterator();
        Set<IDescriptor> descriptorSet = new HashSet<IDescriptor>();
        while (iterator.hasNext())
        {
            AttributeDefinition attrDef = iterator.next();
            IDescriptor descriptor = session.getDocumentServer().getDescriptor(Descriptor.getExternalId(attrDef.getSednaId()),session);
            if(descriptor == null)
            {
                IDescriptor[] intDescriptors = session.getInternalDescriptors();
                for(IDescriptor internalDescriptor : intDescriptors)
                {
                    if(((InternalDescriptor)internalDescriptor).isRelevantForFilterRules() && attrDef.getSednaId().equals(((InternalDescriptor)internalDescriptor).getInternalAttributeDefinitionID()))
                    {
                        descriptorSet.add(internalDescriptor);
                        break;
                    }
                }
            }
        }
        return descriptorSet.toArray(new IDescriptor[descriptorSet.size()]);
    }
    

    /**
     * Maps each applying content repository to the session database with its external ID, and
     * drops repositories the session has no database for.
     */
    @Override
    public IDatabase[] getApplyingDatabases()
    {
        Set<ContentRepository> contentRepositorySet = this.sednaFilterRuleType.getApplyingContentRepositories();
        Set<IDatabase> databaseSet = new HashSet<IDatabase>();
        for (ContentRepository contentRepository : contentRepositorySet)
        {
        	IDatabase database = session.getDatabase(Database.getExternalDatabaseId(contentRepository.getSednaId()));
        	if(database != null)
        		databaseSet.add(database);
        }
        return databaseSet.toArray(new IDatabase[databaseSet.size()]);
    }

    public IFilterRule[] getFilterRules()
    {
        return this.session.getMetaDataService().getFilterRulesByType(this);
    }

    public com.sytavia.sedna.client.model.FilterRuleType getSednaObject()
    {
        return this.sednaFilterRuleType;
    }

    /**
     * Commits this type's dirty filter rules first. Then, if string-matrix assignments changed, it
     * writes the regenerated XML into the model and saves it. A save failure is rethrown wrapped
     * and leaves both flags set, so a later commit tries again; dirty is cleared only after
     * everything succeeds.
     */
    public void commit()
    {
    	IFilterRule[] filterRules = session.getMetaDataService().getFilterRulesByType(this);
    	for (IFilterRule filterRule : filterRules)
		{
			// The cast requires the metadata service to return this package's FilterRule objects.
			FilterRule fr = (FilterRule)filterRule;
			if(fr.isDirty())
			{
				fr.commit();
			}
		}
    	if(stringMatrixXMLMustBeGenerated)
    	{
    		sednaFilterRuleType.setApplicationMetadata(getXML());
    		try
			{
    			sednaFilterRuleType.save();
    			stringMatrixXMLMustBeGenerated = false;
			}
    		catch (Exception e)
			{
    			throw new SEDNABlueLineException(e);
			}
    	}
    	dirty = false;

        
    }

    public String getLabel()
    {
        return this.sednaFilterRuleType.getLabel();
    }

    public String getOwnerID()
    {
        return User.getExternalUserId(this.sednaFilterRuleType.getOwnerId());
    }

    public Date getModificationDate()
    {
        return this.sednaFilterRuleType.getModificationDate();
    }

    /**
     * getID is null until the model has an ID, which gives for example "Name / new
     * FilterRuleType".
     */
    public String toString()
    {
        if(this.getID() != null)
        {
            return this.getName() + " / " + this.getID();
        }
        return this.getName() + " / new FilterRuleType";
    }


    /**
     * True when the own flag is set or any filter rule of this type is dirty. If fetching the
     * rules throws BlueLineException, the rules count as clean.
     */
    @Override
	public boolean isDirty()
    {
        if(dirty)
        {
            return true;
        }
        IFilterRule[] filterRules = null;
        try
        {
            filterRules = session.getMetaDataService().getFilterRulesByType(this);
        }
        catch (BlueLineException ex) {}
        if(filterRules != null)
        {
	        for (IFilterRule filterRule : filterRules)
			{
				if(filterRule.isDirty())
				{
					return true;
				}
			}
        }

        return false;
    }

    /**
     * Linear scan over getFilterRules that skips null entries; returns null when no ID matches.
     */
    public IFilterRule getFilterRuleByID(String id)
    {
        IFilterRule[] filterRules = getFilterRules();
        for (IFilterRule filterRule : filterRules)
		{
			if(filterRule != null && filterRule.getID().equals(id))
			{
				return filterRule;
			}
		}
        return null;
    }


    /**
     * Swaps only the model reference; the parsed string-matrix map and the parse flag stay as they
     * are.
     */
    public void setSednaObject(com.sytavia.sedna.client.model.FilterRuleType frt)
    {
        this.sednaFilterRuleType = frt;
    }

    @Override
	public String getSecurityObjectClassName()
    {
        return "FilterRuleTypes";
    }

    @Override
	public String getSecurityObjectID()
    {
        return this.getID();
    }

    /**
     * Serializes the map as one FRTExt root with an SMRef element for each entry whose matrix ID
     * is non-null, in HashMap order. For example, key A1 with (SM7, 2, 3) gives <SMRef Attr="A1"
     * SM="SM7" DataCol="2" DispCol="3"/>.
     */
    private String getXML()
    {
    	StringBuffer sb = new StringBuffer(512);
    	sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    	sb.append("<FRTExt>");
    	for (String id : stringMatrixDescriptions.keySet())
		{
    		StringMatrixDescription descr = stringMatrixDescriptions.get(id);
    		if(descr != null && descr.getStringMatrixID() != null)
    		{
	    		sb.append("<SMRef Attr=\"");
	    		sb.append(id);
	    		sb.append("\" SM=\"");
	    		sb.append(descr.getStringMatrixID());
	    		sb.append("\" DataCol=\"");
	    		sb.append(descr.getIndexColumn());
	    		sb.append("\" DispCol=\"");
	    		sb.append(descr.getDisplayColumn());
	    		sb.append("\"/>");
    		}
		}
    	sb.append("</FRTExt>");
    	System.out.println(sb.toString());
    	return sb.toString();
    }
    
    /**
     * Parses lazily first, then chooses the key the same way setAssignedStringMatrixID stores it:
     * the defining attribute definition ID for internal descriptors, and the internal ID
     * otherwise. A null descriptor or a missing entry gives null.
     */
    private StringMatrixDescription getStringMatrixDescription(IDescriptor descriptor)
    {
    	initXML();
    	if(descriptor != null)
    	{
    		if(descriptor.isInternal())
    		{
    			return stringMatrixDescriptions.get(((InternalDescriptor)descriptor).getDefiningAttributeDefinitionID());
    		}
    		else
    		{
    			return stringMatrixDescriptions.get(descriptor.getInternalId());
    		}
    	}
    	return null;
    }
    
    /**
     * Trims the value and parses it. Null or blank returns the default silently; a non-number is
     * logged and also returns the default. For example, " 4 " gives 4 and "x" gives defaultValue.
     */
    private int getInteger(String value, int defaultValue)
    {
        if (value == null || value.trim().length() == 0)
        {
            return defaultValue;           
        }

        value = value.trim();
        try
        {
            return Integer.parseInt(value);


        }
        catch (Exception t)
        {
            log.error("Invalid integer value " + value + " in document display", t);
            return defaultValue;
        }
    }
    
    /**
     * Synchronized so that concurrent first reads parse only once. The flag is cleared even when
     * there is no usable metadata, so parsing runs at most once per instance unless parsing
     * throws.
     */
    private synchronized void initXML()
    {
    	if(mustParseXML)
    	{
    		String xmlStream = sednaFilterRuleType.getApplicationMetadata();
            // Metadata of ten characters or fewer is treated as absent.
            if (xmlStream != null && xmlStream.length() > 10)
            {
                Element element = DOMUtil.getRootElement(xmlStream);
                NodeList list = element.getElementsByTagName("SMRef");
                int iLength = list.getLength();
                for (int i = 0; i < iLength; i++)
                {
                    Element item = (Element) list.item(i);
                    
                    String smID = BluelineUtils.getAttribute(item, "SM");
                    String attrID = BluelineUtils.getAttribute(item, "Attr");
                    // A missing or non-numeric DataCol or DispCol falls back to column 0, and a
                    // repeated Attr overwrites the earlier entry.
                    int indexCol = getInteger(BluelineUtils.getAttribute(item, "DataCol"), 0);
                    int displayCol = getInteger(BluelineUtils.getAttribute(item, "DispCol"), 0);
                    
                    StringMatrixDescription descr = new StringMatrixDescription(smID, indexCol, displayCol);
                    stringMatrixDescriptions.put(attrID, descr);
                }
            }
            mustParseXML = false;
    	}
    }

    /**
     * Returns null when the descriptor has no assignment. The two column getters return 0 in that
     * case, which matches a parsed missing column.
     */
    @Override
	public String getAssignedStringMatrixID(IDescriptor descriptor)
    {
    	StringMatrixDescription descr = getStringMatrixDescription(descriptor);
    	if(descr != null)
    	{
    		return descr.getStringMatrixID();
    	}
    	return null;
    }
    
    @Override
	public int getAssignedStringMatrixDisplayColumn(IDescriptor descriptor)
    {
    	StringMatrixDescription descr = getStringMatrixDescription(descriptor);
    	if(descr != null)
    	{
    		return descr.getDisplayColumn();
    	}
    	return 0;
    }
    
    @Override
	public int getAssignedStringMatrixIndexColumn(IDescriptor descriptor)
    {
    	StringMatrixDescription descr = getStringMatrixDescription(descriptor);
    	if(descr != null)
    	{
    		return descr.getIndexColumn();
    	}
    	return 0;
    }
    
    /**
     * A null descriptor changes nothing.
     */
    @Override
	public void setAssignedStringMatrixID(IDescriptor descriptor, IStringMatrix stringMatrix, int indexColumn, int displayColumn)
    {
    	if(descriptor != null)
    	{
	    	// Parsing before editing loads the persisted assignments first. Otherwise a later lazy
	    	// parse would overwrite this edit, or getXML would drop the stored entries.
	    	initXML();
	    	
	    	String attributeDefinitionID = null;
	    	
	    	// An external descriptor is accepted when its internal ID matches one returned by
	    	// getDescriptors, and that ID becomes the key.
	    	for(IDescriptor desc : this.getDescriptors())
	    	{
	    		if(desc.getInternalId().equals(descriptor.getInternalId()))
	    		{
	    			attributeDefinitionID = descriptor.getInternalId();
	    			break;
	    		}
	    	}
	    	
	    	
	    	
	    	
	    	// Otherwise an internal descriptor is accepted when its defining attribute definition
	    	// ID matches that of one of getInternalDescriptors, and that ID becomes the key.
	    	if(attributeDefinitionID == null)
	    	{
	    		if(descriptor.isInternal())
	    		{
	    			for(IDescriptor desc : this.getInternalDescriptors())
	    	    	{
	    	    		if(((InternalDescriptor)desc).getDefiningAttributeDefinitionID().equals(((InternalDescriptor)descriptor).getDefiningAttributeDefinitionID()))
	    	    		{
	    	    			attributeDefinitionID = ((InternalDescriptor)descriptor).getDefiningAttributeDefinitionID();
	    	    			break;
	    	    		}
	    	    	}
	    		}	    		
	    	}
	    	
	    	
	    	
	    	if(attributeDefinitionID == null)
    		{
    			throw new SEDNABlueLineException("Descriptor with ID \"" + descriptor.getId() + "\" is not assigned to this filter rule type");
    		}
	    	
	    	
	    	// A null matrix removes the assignment; in both cases the XML is regenerated at the
	    	// next commit.
	    	if(stringMatrix != null)
	    	{
	    		StringMatrixDescription descr = new StringMatrixDescription(stringMatrix.getID(), indexColumn, displayColumn);
	            stringMatrixDescriptions.put(attributeDefinitionID, descr);	    		
	    	}
	    	else
	    	{
	    		stringMatrixDescriptions.remove(attributeDefinitionID);
	    	}
	    	stringMatrixXMLMustBeGenerated = true;
	        this.dirty = true;
    	}
    }
}
