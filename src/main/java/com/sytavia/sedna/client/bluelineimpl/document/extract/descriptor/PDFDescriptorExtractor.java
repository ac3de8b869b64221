/*
 * Reads metadata properties of a PDF file into descriptors. The constructor opens a PDF analyzer
 * on the file right away. filter accepts mappings that carry a PDF attribute. Both call overloads
 * take the first PDF attribute, resolve it through getAttributeValue to one property, and either
 * store it on the document or append it to a value-descriptor list. close releases the analyzer
 * afterwards.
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
import com.sytavia.blueline.tools.IPDFAnalyzer;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class PDFDescriptorExtractor extends AbstractDescriptorExtractor 
{
	
	/**
	 * Created in the constructor and used by every property lookup until close.
	 */
	private IPDFAnalyzer pdfAnalyzer = null;
	
	
	public PDFDescriptorExtractor(String filename, ISession session, IDocument document, Map<String, Object> values) 
	{
		super(filename, session, document, values);
		pdfAnalyzer = BluelineTools.createPDFAnalyzer(filename);
	}
	
	@Override
	public boolean filter(IDescriptorMapping mapping) 
	{
		return mapping.getAttributes().stream()					
				            					.anyMatch(m->m.getType()==DescriptorMappingAttributeType.PDF);				
	}	
	
	/**
	 * Returns null when the optional is empty or the attribute name matches no case. Names are
	 * lowercased first, so "CreationDate" and "creationdate" select the same property. The
	 * "...utc" cases read the same date as their plain counterparts, cast it to Date and pass it
	 * through transformToUTC.
	 */
	@SuppressWarnings("deprecation")
	private Object getAttributeValue(Optional<IDescriptorMappingAttribute> optional)
	{
		Object val = null;
		if(optional.isPresent())
		{
			IDescriptorMappingAttribute attribute = optional.get();				
			switch (attribute.getAttribute().toLowerCase()) 
			{				
			case "creationdateutc":					
				val = pdfAnalyzer.getPDFProperties().getCreationDate();						
				val = transformToUTC((Date)val);						
				break;
			case "creationdate":					
				val = pdfAnalyzer.getPDFProperties().getCreationDate();						
				break;
			case "creator":					
				val = pdfAnalyzer.getPDFProperties().getCreator();						
				break;
			case "creatortool":					
				val = pdfAnalyzer.getPDFProperties().getCreatorTool();						
				break;
			case "keywords":					
				val = pdfAnalyzer.getPDFProperties().getKeywords();						
				break;
			case "modificationdate":					
				val = pdfAnalyzer.getPDFProperties().getModificationDate();
				break;
			case "modificationdateutc":					
				val = pdfAnalyzer.getPDFProperties().getModificationDate();						
				val = transformToUTC((Date)val);	
				break;
			case "producer":					
				val = pdfAnalyzer.getPDFProperties().getProducer();
				break;
			case "subject":					
				val = pdfAnalyzer.getPDFProperties().getSubject();	
				break;
			case "title":						
				val = pdfAnalyzer.getPDFProperties().getTitle();						
				break;
			case "version":
				val = pdfAnalyzer.getPDFProperties().getVersion();						
			default:
				break;
			} 
		}
		return val;		
	}
	
	@Override
	public boolean call(IDocument document, IDescriptorMapping mapping) 
	{
		// Only the first PDF attribute is used, and any further PDF attributes on the same mapping
		// are ignored.
		Optional<IDescriptorMappingAttribute> optional = mapping.getAttributes().stream()					
												.filter(m->m.getType()==DescriptorMappingAttributeType.PDF)
												.findFirst();
		
		boolean success = false;		
		if(optional.isPresent())
		{
			Object val = getAttributeValue(optional);			
			boolean valueIsEmptyString = val instanceof String && ((String)val).isEmpty();
			
			// && binds tighter than ||, so a null or "" value passes only when the mapping does
			// not prefer non-empty values. With "" and preferNonEmpty true, false is returned.
			if(val != null && !valueIsEmptyString || !mapping.isPreferNonEmptyValues())
			{
				// The value itself is wrapped in a one-element list. With preferNonEmpty off, a
				// missing property is therefore stored as a list holding null.
				ArrayList<Object> descriptorValue = new ArrayList<>(1);
				descriptorValue.add(val);
								
				IDescriptor descriptor = session.getDocumentServer().getDescriptor(mapping.getDescriptorId(), session);			
				
				// An unknown descriptor ID aborts with an exception instead of returning false.
				if (descriptor == null)
					throw new BlueLineException("Descriptor with ID (" + mapping.getDescriptorId() + ") not found");
										
				super.addDescriptorValueToDocument(descriptorValue, descriptor);						
				success = true;	
			}
		}
		
		return success;
	}
	
	@Override
	public boolean call(List<IValueDescriptor> valueDescriptorList, IDescriptorMapping mapping) 
	{
		// Uses the same attribute choice, lookup and emptiness rule as the document overload, and
		// only the target differs.
		Optional<IDescriptorMappingAttribute> optional = mapping.getAttributes().stream()					
				.filter(m->m.getType()==DescriptorMappingAttributeType.PDF)
				.findFirst();

		boolean success = false;		
		if(optional.isPresent())
		{
			Object val = getAttributeValue(optional);			
			boolean valueIsEmptyString = val instanceof String && ((String)val).isEmpty();
			
			if(val != null && !valueIsEmptyString || !mapping.isPreferNonEmptyValues())
			{
				ArrayList<Object> descriptorValue = new ArrayList<>(1);
				descriptorValue.add(val);
								
				IDescriptor descriptor = session.getDocumentServer().getDescriptor(mapping.getDescriptorId(), session);
				
				if (descriptor == null)
					throw new BlueLineException("Descriptor with ID (" + mapping.getDescriptorId() + ") not found");			
										
				// Appends to the caller's list, so the document itself is left untouched.
				super.addDescriptorValueToList(valueDescriptorList,descriptorValue, descriptor);					
				success = true;	
			}
		}
		
		return success;
	}
		
	@Override
	public void close() 
	{
		try 
		{
			// Failures are rethrown as SEDNABlueLineException with a message naming this class.
			pdfAnalyzer.close();	
		} 
		catch (Exception e) 
		{
			throw new SEDNABlueLineException("Could not close pdf analyzer in PDFDescriptorExtractor",e);
		}					
	}	
}
