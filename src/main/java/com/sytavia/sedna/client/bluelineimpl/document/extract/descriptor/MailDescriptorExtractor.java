/*
 * Fills descriptors from values read out of an .eml or .msg mail file. The constructor opens a
 * message reader that fits the extension. filter decides whether a mapping holds an attribute this
 * class can serve. Each call overload then picks one attribute, lets its lowercased name select a
 * MailAttributesMappingEnum entry that reads from the reader, and stores the result on the
 * document or in a value-descriptor list. close releases the reader when extraction is done.
 */
package com.sytavia.sedna.client.bluelineimpl.document.extract.descriptor;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.metaDataComponents.DescriptorMappingAttributeType;
import com.sytavia.blueline.metaDataComponents.IDescriptorMapping;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingAttribute;
import com.sytavia.blueline.tools.IMessageReader;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

// Handles MAIL, MAIL_EML, MAIL_MSG and UNKNOWN attributes types in one class.
public class MailDescriptorExtractor extends AbstractDescriptorExtractor
{
	
	/**
	 * Created only for .eml or .msg extensions and stays null for any other extension, which is
	 * why close checks it for null.
	 */
	private IMessageReader messageReader = null;
	/**
	 * Kept so that MAIL_EML and MAIL_MSG attributes can be matched against the actual file type.
	 */
	private String extension = null;	
	
	
	public MailDescriptorExtractor(String filename, ISession session, IDocument document, String extension, Map<String, Object> values)
	{
		super(filename, session, document, values);		
		
		SednaUtil.checkParameterNotNull(extension, "extension");
		this.extension = extension;		
		// Compared case-insensitively, so ".EML" or ".Msg" also get a reader.
		if (".eml".equalsIgnoreCase(extension)) 
			messageReader = BluelineTools.createEMLMessageReader(filename);
		else if (".msg".equalsIgnoreCase(extension)) 
			messageReader = BluelineTools.createMsgMessageReader(filename);		
	}

	
	/**
	 * Accepts a mapping when any attribute is MAIL, UNKNOWN, or the EML/MSG type that fits the
	 * extension. For example, a .msg file whose mapping has only a MAIL_EML attribute is rejected.
	 */
	@Override
	public boolean filter(IDescriptorMapping mapping) 
	{
		// Also handles MAIL attribute type
		return mapping.getAttributes().stream()					
	            .anyMatch(m -> isEMLorMsgOrUnknownMappingAttributeType(m) || m.getType()==DescriptorMappingAttributeType.MAIL);
	}
	
	@Override
	public boolean call(IDocument document, IDescriptorMapping mapping) 
	{		
		// The first EML/MSG/UNKNOWN match wins, and a MAIL attribute is only a fallback. For a
		// .msg file with [MAIL_EML "subject", MAIL "from"], the MAIL_EML entry does not fit the
		// extension, so "from" is used.
		Optional<IDescriptorMappingAttribute> optional = mapping.getAttributes().stream()					
											.filter(this::isEMLorMsgOrUnknownMappingAttributeType)
											.findFirst();		
		IDescriptorMappingAttribute attribute = optional
				  .orElseGet(()->mapping.getAttributes().stream()
						  							 .filter(m->m.getType()==DescriptorMappingAttributeType.MAIL)
						  							 .findFirst()
						  							 .orElse(null)
				  );
		
		
		boolean success = false;
		if(attribute!=null)
		{				  		
			// Handed to the mapping entry and later stored as is. val is used only for the
			// emptiness test, so what gets saved is whatever ends up in this list.
			ArrayList<Object> descriptorValue = new ArrayList<>(0);
			// Lowercased with a fixed locale so that the enum lookup does not depend on the
			// default locale's case rules.
			String attributeName = attribute.getAttribute().toLowerCase(Locale.ENGLISH);	
			
			Object val = MailAttributesMappingEnum.getMappingByName(attributeName).mapToObject(messageReader, descriptorValue, attribute);	
			boolean valueIsEmptyString = val instanceof String && ((String)val).isEmpty();
			// && binds tighter than ||, so the value is stored when val is neither null nor "", or
			// whenever the mapping does not prefer non-empty values. With val "" and
			// preferNonEmpty true, nothing is stored and false is returned.
			if(val != null && !valueIsEmptyString || !mapping.isPreferNonEmptyValues())
			{										
				IDescriptor descriptor = session.getDocumentServer().getDescriptor(mapping.getDescriptorId(), session);
				
				// A missing descriptor raises an exception rather than giving a false result.
				if (descriptor == null)
					throw new BlueLineException("Descriptor with ID (" + mapping.getDescriptorId() + ") not found");
										
				super.addDescriptorValueToDocument(descriptorValue, descriptor);						
				success = true;
			}
			else
				success = false;						
		}
		
		return success;
	}
	
	@Override
	public boolean call(List<IValueDescriptor> valueDescriptorList, IDescriptorMapping mapping) 
	{		
		Optional<IDescriptorMappingAttribute> optional = mapping.getAttributes().stream()					
				  											.filter(this::isEMLorMsgOrUnknownMappingAttributeType)
				  											.findFirst();	
		IDescriptorMappingAttribute attribute = optional
							  .orElseGet(()->mapping.getAttributes().stream()
										  							.filter(m->m.getType()==DescriptorMappingAttributeType.MAIL)
										  							.findFirst()
										  							.orElse(null)
							  );	
		
		boolean success = false;
		if(attribute!=null)
		{				  		
			// Uses the same attribute choice and emptiness rule as the document overload, but
			// appends to valueDescriptorList instead of the document.
			ArrayList<Object> descriptorValue = new ArrayList<>(0);
			String attributeName = attribute.getAttribute().toLowerCase(Locale.ENGLISH);	
			
			Object val = MailAttributesMappingEnum.getMappingByName(attributeName).mapToObject(messageReader, descriptorValue, attribute);	
			boolean valueIsEmptyString = val instanceof String && ((String)val).isEmpty();
			if(val != null && !valueIsEmptyString || !mapping.isPreferNonEmptyValues())
			{										
				IDescriptor descriptor = session.getDocumentServer().getDescriptor(mapping.getDescriptorId(), session);
				
				if (descriptor == null)
					throw new BlueLineException("Descriptor with ID (" + mapping.getDescriptorId() + ") not found");
										
				super.addDescriptorValueToList(valueDescriptorList, descriptorValue, descriptor);						
				success = true;
			}			
		}
		
		return success;
	}	
	
	/**
	 * UNKNOWN always matches. MAIL_EML and MAIL_MSG match only when the extension agrees.
	 */
	private boolean isEMLorMsgOrUnknownMappingAttributeType(IDescriptorMappingAttribute m)
	{
		boolean isEmlMailType = m.getType() == DescriptorMappingAttributeType.MAIL_EML && ".eml".equalsIgnoreCase(extension);
		boolean isMsgMailType = m.getType() == DescriptorMappingAttributeType.MAIL_MSG && ".msg".equalsIgnoreCase(extension);
		boolean isUnknownType = m.getType() == DescriptorMappingAttributeType.UNKNOWN;
		
		return  isEmlMailType || isMsgMailType || isUnknownType;
	}
	
	@Override
	public void close() 
	{
		try 
		{
			// Any failure while closing is rethrown wrapped in BlueLineException.
			if (messageReader != null) messageReader.close();			
		} 
		catch (Exception e) 
		{
			throw new BlueLineException(e);
		}				
	}
	
	
}
