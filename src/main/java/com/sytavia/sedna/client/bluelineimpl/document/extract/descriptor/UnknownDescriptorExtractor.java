/*
 * Guards office and UNKNOWN attribute mappings instead of extracting values, so neither call
 * overload ever stores anything. filter accepts any mapping that has an office-family or UNKNOWN
 * attribute. Both calls run checkKnownUnsupportedFormats, which throws BlueLineException with the
 * not-supported message when an office attribute type meets a matching office extension, or when
 * the first UNKNOWN attribute is not on the accepted name list. Otherwise the call returns false.
 * The extension given to the constructor drives the office checks.
 */
package com.sytavia.sedna.client.bluelineimpl.document.extract.descriptor;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.metaDataComponents.DescriptorMappingAttributeType;
import com.sytavia.blueline.metaDataComponents.IDescriptorMapping;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class UnknownDescriptorExtractor extends AbstractDescriptorExtractor
{
	
	/**
	 * A single message is used for every rejection, so callers see the same text whether an office
	 * type or an unlisted UNKNOWN attribute caused it.
	 */
	private static final String MS_OFFICE_DOCUMENTS_ARE_NOT_SUPPORTED_YET =  "MSOffice documents are not supported yet.";
	
	// Attribute names of UNKNOWN type that are accepted and not rejected as unsupported office formats
	private String[] smartOutlookAttributes = { "Author",
										  "Internet Message ID",
										  "Sender",
										  "Sender Name",
										  "Subject", 
										  "Title",
										  "Application Name",
										  "Attachment Count",
										  "Attachment Names",
										  "Bcc",
										  "Bcc Address",
										  "Bcc Name",
										  "Body Text",
										  "Cc",
										  "Cc Address",
										  "Cc Name",
										  "Copy To",
										  "Creation Date",
										  "Creation Date Local",
										  "Delivery Time",
										  "Delivery Time Local",
										  "Folder Names",
										  "Folder Paths",
										  "Last Author",
										  "Last Save Time",
										  "Last Save Time Local",
										  "Recipients",
										  "Recipients Address",
										  "Recipients Name",
										  "Sender Address",
										  "Sent Time",
										  "Sent Time Local",
										  "To",
										  "To Address",
										  "To Name",
										  "Filename",
										  "FromDisplayName",
										  "CC count",										    										  
								    	  "recipient count",
								    	  "recipientcount",
								    	  "messagestoreid",
								    	  "folderstoreid",
								    	  "messageid",
								    	  "messageclass",
								    	  "bcc recipients",
								    	  "to recipients",
								    	  "rtfbody",
								    	  "htmlbody",
								    	  "to count",
								    	  "bcc count"
								    	  }; 
	
	/**
	 * Legacy binary formats, checked only for the non-OpenXML office types, together with the
	 * OpenXML list.
	 */
	private String[] officeFileFormats = {".doc",".dot",".xls",".xlt",".xlw",".xlm",".xlc",".ppt",".pps",".pot",".ppa"};
	/**
	 * Checked for both OpenXML and legacy office attribute types.
	 */
	private String[] openXMLofficeFileFormats = {".docx",".docm",".dotm",".dotx",".xlsx",".xlam",".xlsb",".xlsm",".xltm",".xltx",".ppam",".potm",".pptm",".ppsm",".pptx",".ppsx",".potx"};
	/**
	 * May be null. equalsIgnoreCase(null) is false, so a null extension matches neither list and
	 * the office checks then never throw.
	 */
	private String extension = null;
	
	public UnknownDescriptorExtractor(String filename, ISession session, IDocument document, String extension, Map<String, Object> values)
	{		
		super(filename, session, document, values);	
		this.extension = extension;
	}
	
	@Override
	public boolean filter(IDescriptorMapping mapping) 
	{
		 // Accepts every office variant and UNKNOWN, so any mapping with such an attribute reaches
		 // call and is checked there.
		 return mapping.getAttributes().stream()								
				            					.anyMatch(m -> DescriptorMappingAttributeType.OFFICE == m.getType() 
				            							   || DescriptorMappingAttributeType.OFFICE_OPENXML == m.getType()
				            							   || DescriptorMappingAttributeType.OFFICE_EXCEL == m.getType()
				            							   || DescriptorMappingAttributeType.OFFICE_OPENXML_EXCEL == m.getType()
				            							   || DescriptorMappingAttributeType.OFFICE_POWERPOINT == m.getType()
				            							   || DescriptorMappingAttributeType.OFFICE_OPENXML_POWERPOINT == m.getType()
				            							   || DescriptorMappingAttributeType.OFFICE_WORD == m.getType()
				            							   || DescriptorMappingAttributeType.OFFICE_OPENXML_WORD == m.getType()
				            							   || DescriptorMappingAttributeType.UNKNOWN == m.getType());
	}	
	
	
	@Override
	public boolean call(IDocument document, IDescriptorMapping mapping) 
	{		
		checkKnownUnsupportedFormats(mapping);  // filter always leads here, so just check if the document is a known unsupported file format	
	
		return false; // will always be unsuccessful, since we filter for known unsupported file formats and throw an exception in that case.
	}
	
	@Override
	public boolean call(List<IValueDescriptor> valueDescriptorList, IDescriptorMapping mapping) 
	{
		checkKnownUnsupportedFormats(mapping);	// filter always leads here, so just check if the document is a known unsupported file format	
		
		
		return false; // will always be unsuccessful, since we filter for known unsupported file formats and throw an exception in that case.
	}
	
	/**
	 * The office checks run first. The UNKNOWN check then runs whether or not an office attribute
	 * was present.
	 */
	private void checkKnownUnsupportedFormats(IDescriptorMapping mapping)
	{		
		
		// Check office formats
		checkOfficeFormats(mapping);
		
		// Check Smart Outlook
		Optional<IDescriptorMappingAttribute> optional = mapping.getAttributes().stream()					
				                .filter(m->DescriptorMappingAttributeType.UNKNOWN == m.getType())
				                .findFirst();
		// Only the first UNKNOWN attribute is checked, and its name is compared
		// case-insensitively. "SUBJECT" passes, while a name like "Word Count" that is not listed
		// throws.
		if(optional.isPresent())
		{
			IDescriptorMappingAttribute attribute = optional.get();
			
			boolean matchesSmartOutlookCriteria = Arrays.stream(smartOutlookAttributes).anyMatch(a-> a.equalsIgnoreCase(attribute.getAttribute()));			
			if(!matchesSmartOutlookCriteria)
			{
				throw new BlueLineException(MS_OFFICE_DOCUMENTS_ARE_NOT_SUPPORTED_YET);	
			}
		}
	}
	
	private void checkOfficeFormats(IDescriptorMapping mapping)
	{
		// Check ooXML attribute types against ooXML file formats
		Optional<IDescriptorMappingAttribute> optional = mapping.getAttributes().stream()					
	            .filter(m-> DescriptorMappingAttributeType.OFFICE_OPENXML == m.getType() 
	            		 || DescriptorMappingAttributeType.OFFICE_OPENXML_EXCEL == m.getType()
	            		 || DescriptorMappingAttributeType.OFFICE_OPENXML_POWERPOINT == m.getType()
	            		 || DescriptorMappingAttributeType.OFFICE_OPENXML_WORD == m.getType())
	            .findFirst();
		
		// OpenXML types reject only OpenXML extensions. OFFICE_OPENXML_WORD with ".docx" throws,
		// while with ".doc" it passes this check.
		if(optional.isPresent() && Arrays.stream(openXMLofficeFileFormats).anyMatch(f-> f.equalsIgnoreCase(this.extension)))
		{
			throw new BlueLineException(MS_OFFICE_DOCUMENTS_ARE_NOT_SUPPORTED_YET);	
		}			
		
		// Check legacy office attribute types against all office file formats
		optional = mapping.getAttributes().stream()					
	            .filter(m-> DescriptorMappingAttributeType.OFFICE == m.getType() 
	            		 || DescriptorMappingAttributeType.OFFICE_EXCEL == m.getType()
	            		 || DescriptorMappingAttributeType.OFFICE_POWERPOINT == m.getType()
	            		 || DescriptorMappingAttributeType.OFFICE_WORD == m.getType())
	            .findFirst();		
		// Legacy types reject both families, so OFFICE_WORD throws for ".doc" and also for
		// ".docx".
		if(optional.isPresent())
		{						
			// A fresh combined list is built on each check, copying the arrays, so addAll leaves
			// both field arrays unchanged.
			List<String> list = new ArrayList<String>(Arrays.asList(this.officeFileFormats));
			list.addAll(Arrays.asList(this.openXMLofficeFileFormats));
			
			if(list.stream().anyMatch(f-> f.equalsIgnoreCase(this.extension)))
				throw new BlueLineException(MS_OFFICE_DOCUMENTS_ARE_NOT_SUPPORTED_YET);	
		}
	}
}
