/*
 * Supplies file metadata as descriptor values: both call methods resolve a single raw value, wrap
 * it in a one-element list and hand it to the base class for conversion. The value comes from the
 * first FILE attribute, read from the file on disk, the stored extension or the session's mime
 * type lookup, unless the override map holds an entry for that attribute. Without a FILE
 * attribute, the first SYSTEM attribute can be served only from the override map. A call reports
 * success whenever a raw value was found, even if the base class then converts it to nothing.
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
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.ArrayUtils;

public class FileDescriptorExtractor extends AbstractDescriptorExtractor {

	private static final String TIME_READING_FAILED_MSG = "Reading FileTime value for attribute '%s' failed";
	/**
	 * Lower-case names accepted by extractTimeFromFileAttributes; getAttributeValue only ever
	 * passes these four.
	 */
	private static final String[] ALLOWED_FILETIME_ATTRIBUTES = {"creationtime", "lastaccesstime", "creationtimeutc", 
																	"lastaccesstimeutc"};
	private static final String CREATION_TIME_ATTRIBUTE_SUBSTRING = "creation";
	private static final String DEFAULT_MIME_TYPE_VALUE = "application/octet-stream";
	
	private String extension = null;
	
	public FileDescriptorExtractor(String filename, ISession session, IDocument document, String extension, 
			Map<String, Object> values) {
		super(filename, session, document, values);
		this.extension = extension;
	}
	
	/**
	 * Checks whether the mapping is interessting for the file extractor.
	 * 
	 * @param mapping
	 * @return true, if this extractor can extract it, false otherwise.
	 */
	@Override
	public boolean filter(IDescriptorMapping mapping) {
		
		// Only decides eligibility, so a SYSTEM-only mapping passes here even though it yields a
		// value only when overwritten.
		return mapping.getAttributes().stream().anyMatch(m -> m.getType() == DescriptorMappingAttributeType.FILE || m.getType() == DescriptorMappingAttributeType.SYSTEM);
	}

	/**
	 * Extracts the file informations for the given mapping to the given document.
	 * 
	 * @param document
	 * @param mapping
	 * @return true, if the extraction was successful, false otherwise 
	 */	
	@Override
	public boolean call(IDocument document, IDescriptorMapping mapping) {
		
		// Only the first FILE attribute is used; any further FILE attributes in the same mapping
		// are ignored.
		Optional<IDescriptorMappingAttribute> optional = mapping.getAttributes().stream().filter(m -> m.getType() == DescriptorMappingAttributeType.FILE).findFirst();
		boolean success = false;
		Object val = this.getAttributeValue(mapping, optional);

		if (val != null) {
			List<Object> objectList = new ArrayList<Object>(1);
			objectList.add(val);
			// The descriptor is looked up only after a value was found, so an unknown ID goes
			// unnoticed when there is no value, but throws otherwise.
			IDescriptor descriptor = session.getDocumentServer().getDescriptor(mapping.getDescriptorId(), session);
			if (descriptor == null) {
				throw new BlueLineException("Descriptor with ID (" + mapping.getDescriptorId() + ") not found");
			}
			super.addDescriptorValueToDocument(objectList, descriptor);
			success = true;
		}
		return success;
	}

	/**
	 * Extracts the file informations for the given mapping to the given list document.
	 * 
	 * @param valueDescriptorList
	 * @param mapping
	 * @return true, if the extraction was successful, false otherwise 
	 */	
	@Override
	public boolean call(List<IValueDescriptor> valueDescriptorList, IDescriptorMapping mapping) {
		
		// Same steps as the document variant, except that the value descriptor goes into the
		// caller's list.
		Optional<IDescriptorMappingAttribute> optional = mapping.getAttributes().stream().filter(m -> m.getType() == DescriptorMappingAttributeType.FILE).findFirst();
		boolean success = false;
		Object val = this.getAttributeValue(mapping, optional);
		
		if (val != null) {
			List<Object> objectList = new ArrayList<Object>(1);
			objectList.add(val);
			IDescriptor descriptor = session.getDocumentServer().getDescriptor(mapping.getDescriptorId(), session);
			if (descriptor == null) {
				throw new BlueLineException("Descriptor with ID (" + mapping.getDescriptorId() + ") not found");
			}
			super.addDescriptorValueToList(valueDescriptorList, objectList, descriptor);
			success = true;
		}
		
		return success;
	}
	
	private Object getAttributeValue(IDescriptorMapping mapping, Optional<IDescriptorMappingAttribute> optional) {
		
		Object val = null;
		if (optional.isPresent()) {
			File file = new File(filename);				
			IDescriptorMappingAttribute attribute = optional.get();
			
			// Attribute names match case-insensitively; a name not listed here leaves val null, so
			// call returns false.
			switch (attribute.getAttribute().toLowerCase()) {
			
				case "size":
					if (this.isOverwritten(attribute)) {
						val = this.getLongValue(attribute);
					} else {
						// Boxed to Long, so the base class converts it in its numeric branch,
						// which throws unless the descriptor type is 2, 3, 4, 5 or 10.
						val = file.length();
					}
					break;
				case "path":
					if (this.isOverwritten(attribute)) {
						val = this.getStringValue(attribute);
					} else {
						// getParent() is null for a bare name such as "a.txt", which leaves val
						// null and makes the call report false.
						val = file.getParent();
					}
					break;
				case "name":
					if (this.isOverwritten(attribute)) {
						val = this.getStringValue(attribute);
					} else {
						val = file.getName();
					}
					break;
				case "mimetype":
					if (this.isOverwritten(attribute)) {
						val = this.getStringValue(attribute);
					} else {
						// The lookup key is the extension passed to the constructor, not one taken
						// from filename.
						val = session.getMimeTypeForExtension(extension);
						if (val == null) {
							val = DEFAULT_MIME_TYPE_VALUE;
						}
					}
					break;
				case "lastwritetimeutc":
					if (this.isOverwritten(attribute)) {
						val = this.getDateValue(attribute);
					} else {
						// lastModified() returns 0 for a missing or unreadable file, so this
						// yields the epoch instead of an error.
						Date date = new Date(file.lastModified());
						val = transformToUTC(date);
					}
					break;
				case "lastwritetime":
					if (this.isOverwritten(attribute)) {
						val = this.getDateValue(attribute);
					} else {
						val = new Date(file.lastModified());
					}
					break;				
				case "lastaccesstime":
				case "creationtime":
					if (this.isOverwritten(attribute)) {
						val = this.getDateValue(attribute);
					} else {
						// The lower-cased name is passed on, and its "creation" substring decides
						// which FileTime is read.
						val = this.extractTimeFromFileAttributes(file.getAbsolutePath(), attribute.getAttribute().toLowerCase(), false);
					}
					break;	
				case "lastaccesstimeutc":
				case "creationtimeutc":
					if (this.isOverwritten(attribute)) {
						val = this.getDateValue(attribute);
					} else {
						val = this.extractTimeFromFileAttributes(file.getAbsolutePath(), attribute.getAttribute().toLowerCase(), true);
					}
					break;
				case "extension":
					if (this.isOverwritten(attribute)) {
						val = this.getStringValue(attribute);
					} else {
						val = extension;
					}
					break;
				case "namewithoutextension":
					if (this.isOverwritten(attribute)) {
						val = this.getStringValue(attribute);
					} else {
						// A name without a dot is returned whole, so "report" stays "report",
						// while "a.tar.gz" gives "a.tar".
						val = FileDescriptorExtractor.getFileNameWithoutExtension(file);
					}
					break;
			}
		} else {
			
			// SYSTEM attributes have no source of their own here; without an override entry, val
			// stays null and the call reports false.
			optional = mapping.getAttributes().stream().filter(m -> m.getType() == DescriptorMappingAttributeType.SYSTEM).findFirst();
			if (optional.isPresent()) {			
				IDescriptorMappingAttribute attribute = optional.get();
				if (this.isOverwritten(attribute)) {
					val = this.getStringValue(attribute);
				}
			}			
		}
		
		return val;

	}
	
	
	private static Object getFileNameWithoutExtension(File file) {
		
		SednaUtil.checkParameterNotNull(file, "file");
		String fileName = file.getName();
	    int index = fileName.lastIndexOf('.');
	    return index == -1 ? fileName : fileName.substring(0, index);
	}
	
	/**
	 * Returns the specified file's creation / last access time value, optionally transformed to UTC.
	 * 
	 * @param absoluteFilePath Absolute path including file name (full path)
	 * @param attributeName one of the allowed FileTime attributes (lower case)
	 * @param transformToUTC whether the time value is transformed to UTC
	 * @return creation- or last access time value for the given file.
	 */
	private Date extractTimeFromFileAttributes(String absoluteFilePath, String attributeName, boolean transformToUTC) {
		
		SednaUtil.checkParameterNotNull(absoluteFilePath, "absoluteFilePath");
		// Rejects names outside the allowed list and reports the accepted ones joined by commas.
		if (!ArrayUtils.contains(ALLOWED_FILETIME_ATTRIBUTES, attributeName)) {
			String errorMsg = String.format("Cannot extract time value for attribute '%s'. Allowed attributes for FileTime are: %s", 
					attributeName, String.join(",", ALLOWED_FILETIME_ATTRIBUTES));
			throw new SEDNABlueLineException(errorMsg);
		}
		Date val = null;
		Path path = Paths.get(absoluteFilePath);
		BasicFileAttributes attributes;
		try {
			// Unlike the lastModified() cases, a missing file throws here, because readAttributes
			// raises an IOException that is rethrown with the attribute name.
			attributes = Files.readAttributes(path, BasicFileAttributes.class);
			FileTime time = attributeName.contains(CREATION_TIME_ATTRIBUTE_SUBSTRING) ? attributes.creationTime() : 
				attributes.lastAccessTime();
			// The UTC variants go through the base class's transformToUTC, which shifts the
			// instant by the default zone offset.
			val = transformToUTC ? transformToUTC(new Date(time.toMillis())) : new Date(time.toMillis());
		} catch (IOException e) {
			throw new BlueLineException(String.format(TIME_READING_FAILED_MSG, attributeName), e);
		} 
		return val;
	}	
}
