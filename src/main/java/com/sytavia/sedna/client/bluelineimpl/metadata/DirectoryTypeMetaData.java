/*
 * Parses the XML of a directory-type metadata record into display references, an icon ID and
 * optional auto-archive settings. The auto-archive settings map file properties to descriptor
 * GUIDs. All parsing runs in the constructor, and any failure is wrapped in
 * SEDNAMetaDataException, so an instance exists only once its XML has been read. Translated texts
 * are read from the root element through the inherited TranslatedObject2 helper. The getters then
 * return the stored results without parsing again.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.compoundentities.FileProperty;
import com.sytavia.blueline.compoundentities.IAutoArchiveSettings;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sst.tools.BluelineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class represents a directory type metadata.
 *
 */
public class DirectoryTypeMetaData extends TranslatedObject2
{
    /**
     * Reports auto-archive mappings that are skipped because of a bad FileProperty or an empty
     * GUID.
     */
    private static final Log log = LogFactory.getLog( DirectoryTypeMetaData.class );

    /**
     * Never null after construction, and has length 0 when the XML has no DirectoryDisplay
     * children.
     */
    private DialogReference[]      directoryDisplayReferences;
    /**
     * Taken from the guid argument, not from the XML. The container uses it as the cache key.
     */
    private String                 id;
    private String                 appMetaDataID;
    private String                 icon;
    /**
     * Stays null when the root element has no AutoArchiveSettings child, so callers of
     * getAutoArchiveSettings must handle null.
     */
    private AutoArchiveSettings    autoArchiveSettings;
    
    public DirectoryTypeMetaData( String directoryTypeMetadata, String maskID, String serverKey, String guid, ApplicationMetaData metaData )
    {
        id = guid;
        // metaData is read before parsing starts. A null argument fails here, outside the try,
        // rather than being wrapped.
        appMetaDataID = metaData.getSednaId();
        try
        {
            parseArchiveClassMetadata( directoryTypeMetadata );
        }
        catch (RuntimeException | IOException | ParserConfigurationException | SAXException e)
        {
            // The multi-catch includes RuntimeException, so unchecked errors raised while parsing
            // are also reported as SEDNAMetaDataException.
            throw new SEDNAMetaDataException( e );
        }        
    }

    public String getID()
    {
        return id;
    }
    
    /**
     * Returns the boolean equivalent of the specified string (e.g. "1"/"-1" and "true"/"false").
     * @param attributeValue The string to be converted to boolean.
     * @return true for "1", "-1" or "true" (case-insensitive, trimmed), otherwise false.
     */
    private boolean getBoolean(String attributeValue)
    {
        if (attributeValue == null)
        {
            // A missing attribute counts as false, so an absent EnableAutoArchive leaves
            // auto-archiving off.
            return false;
        }
        
        String value = attributeValue.trim().toLowerCase();
        return "1".equals(value) || "true".equals(value) || "-1".equals(value);  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    /**
     * Returns -1 for a missing or non-numeric value. parseInt does not trim, so " 3" also gives
     * -1, and that value then reaches the switch's default branch and is logged as invalid.
     */
    private int getInteger(String attributeValue)
    {
        if (attributeValue == null)
        {
            return -1;
        }
        
        try
        {
            return Integer.parseInt(attributeValue);
        }
        catch (RuntimeException t)
        {
            return -1;
        }
    }

    private void parseArchiveClassMetadata( String archiveClassMetadata ) throws IOException, ParserConfigurationException, SAXException
    {
        Document doc = BluelineUtils.parseXML( archiveClassMetadata );
        Element archiveClass = doc.getDocumentElement();
        
        // Reads the translated texts from the root element before the child elements are
        // processed.
        initializeDirectTranslations( archiveClass );
        
        icon = BluelineUtils.getAttribute( archiveClass, "Icon" ); 

        List<Element> displayRefs = BluelineUtils.getChildren( archiveClass, "DirectoryDisplay" ); 
        List<DialogReference> displays = new ArrayList<DialogReference>();

        for ( int i = 0; i < displayRefs.size(); i++)
        {
            String drid = BluelineUtils.getAttribute( displayRefs.get( i ), "GUID" ); 
            String type = BluelineUtils.getAttribute( displayRefs.get( i ), "Type" ); 
            // Each reference carries the GUID and Type attributes as read; the third argument is
            // passed as null.
            DialogReference dd = new DialogReference( drid, type, null );
            displays.add( dd );
        }

        // The array is sized before filling. For zero displays the toArray call is skipped and the
        // empty array is kept.
        directoryDisplayReferences = new DialogReference[displays.size()];
        
        if (!displays.isEmpty())
        {
            displays.toArray( directoryDisplayReferences );
        }

        Element autoArchiveSettingsElement = BluelineUtils.getChild(archiveClass, "AutoArchiveSettings"); 
        if (autoArchiveSettingsElement != null)
        {
            boolean autoArchiveEnabled = getBoolean( BluelineUtils.getAttribute( autoArchiveSettingsElement, "EnableAutoArchive" ) ); 
            boolean useFileCreationTimeAsDocumentDate = getBoolean( BluelineUtils.getAttribute( autoArchiveSettingsElement, "UseFileCreationTimeAsDocumentDate" ) ); 
            String archiveClassID = BluelineUtils.getAttribute( autoArchiveSettingsElement, "ArchiveDocClassGUID" ); 

            // The settings object is created before the mappings are read so each valid mapping
            // can be added to it.
            autoArchiveSettings = new AutoArchiveSettings(autoArchiveEnabled, useFileCreationTimeAsDocumentDate, archiveClassID);
            
            List<Element> mappings = BluelineUtils.getChildren( autoArchiveSettingsElement, "Mapping" );//$NON-NLS-1$
            for (int j=0; j<mappings.size(); j++)
            {
                String filePropertyString = BluelineUtils.getAttribute( mappings.get( j ), "FileProperty" );//$NON-NLS-1$ 
                int fileProperty = getInteger(filePropertyString);
                
                FileProperty fp = null;
                
                // Maps values 0 through 7 to the FileProperty constants. Any other value,
                // including -1 from a missing or unparsable attribute, is logged and leaves fp
                // null, so that mapping is skipped.
                switch (fileProperty)
                {
                    case 0:
                        fp = FileProperty.FILE_NAME;
                        break;
                    case 1:
                        fp = FileProperty.FILE_PATH;
                        break;
                    case 2:
                        fp = FileProperty.FILE_EXTENSION;
                        break;
                    case 3:
                        fp = FileProperty.FILE_SIZE;
                        break;
                    case 4:
                        fp = FileProperty.FILE_MIME_TYPE;
                        break;
                    case 5:
                        fp = FileProperty.FILE_CREATION_TIME;
                        break;
                    case 6:
                        fp = FileProperty.FILE_LAST_ACCESS_TIME;
                        break;
                    case 7:
                        fp = FileProperty.FILE_LAST_WRITE_TIME;
                        break;
                    default:
                        log.error("Invalid value for AutoArchiveSettings.FileProperty: " + filePropertyString);
                        break;
                }
                
                if (fp != null)
                {
                    String guid = BluelineUtils.getAttribute( mappings.get( j ), "GUID" ); //$NON-NLS-1$
                    // The GUID is trimmed before the check, so "  " becomes "" and is logged as
                    // empty rather than stored.
                    if (guid != null)
                    {
                        guid = guid.trim();
                    }
                    if (guid == null || guid.length() == 0)
                    {
                        log.error("Empty value for AutoArchiveSettings.GUID: " + guid + " for property " + filePropertyString);
                    }
                    else
                    {                        
                        // Valid mappings are added in document order.
                        autoArchiveSettings.addDescriptorDefinitionID(fp, guid);
                    }
                }
            }
        }
    }

    public DialogReference[] getDirectoryDisplayReferences()
    {
        // Returns the internal array itself, not a copy.
        return directoryDisplayReferences;
    }

    public IAutoArchiveSettings getAutoArchiveSettings()
    {
        return this.autoArchiveSettings;
    }

    public String getIconID()
    {
        return this.icon;
    }

    public String getAppMetaDataID()
    {
        return appMetaDataID;
    }
}
