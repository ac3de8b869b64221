/*
 * Gives a read-only view of a related object's descriptor values, taken from either raw
 * related-object attributes or an existing information object, and renders class display rules
 * from those values. Each constructor sets exactly one of the two sources. init() fills the
 * visible and internal descriptor lists once, under a lock, the first time getDescriptors,
 * getInternalDescriptors or getDescriptor is called. For the attribute source, attributes are
 * resolved through the metadata service and split by a visibility filter. Derived identity, date,
 * class and database values are then added, and display rules are evaluated by replacing $$id$$
 * and &&name&& markers with locale-formatted values.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IBooleanValue;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDateValue;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDoubleValue;
import com.sytavia.blueline.IFloatValue;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IIntegerValue;
import com.sytavia.blueline.ILongValue;
import com.sytavia.blueline.IRelatedObjectInformation;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStringValue;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.AttributeDefinitionFilter;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.VisibleAttributeDefinitionFilter;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;

import de.sst.messages.BluelineMessage;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RelatedObjectInformation implements IRelatedObjectInformation {
	/**
	 * When the resolved class identifier equals this value, getDocumentID uses ROOT_TASK_VERSION
	 * instead of the reference's version number.
	 */
	private static final String	TASK_TYPE_IDENTIFIER		= "T";
	private static final String	ROOT_TASK_VERSION			= "0";

	/**
	 * Cached by getDocumentID on its first non-null result; stays null while neither source is
	 * set.
	 */
	private IDocumentID			documentID;
	/**
	 * Only initSynchronized and its helpers add to these lists; getters hand out unmodifiable
	 * views of them.
	 */
	private List<IValueDescriptor>	descriptors				= new ArrayList<IValueDescriptor>();
	private List<IValueDescriptor>	internalDescriptors		= new ArrayList<IValueDescriptor>();
	// Only one of these two variables is initialized. Use this to decide which DocumentID and descriptor is to be used.
	private RelatedObjectAttributes	relObjAttributes;
	private IInformationObject informationObject;
	
	/**
	 * Static, so one filter instance is shared by all objects; it decides which list a converted
	 * attribute joins.
	 */
	private static  AttributeDefinitionFilter descriptorFilter = new VisibleAttributeDefinitionFilter();
	
	private ISession 	session;
	
	/**
	 * Volatile, so the unlocked check in init() sees the flag only after the lists written before
	 * it are visible.
	 */
	private volatile boolean initialized = false;

	/**
	 * Matches $$, then one or more letters, digits or hyphens, then $$; "$$Title-1$$" matches,
	 * "$$a b$$" does not.
	 */
	private static Pattern displayRulePattern;
	private static final Log log = LogFactory.getLog(RelatedObjectInformation.class);

	// list of descriptor IDs that will be added to RelatedObjectInformation as "internal descriptors"
	private static final String[] internalDescIDs = new String[] { "UUID", "VUUID", "DocumentVersion", "DocumentID", "DocumentDate", "ClassID", "ClassName", "ClassDisplayString",
		"Database", "DatabaseID", "DatabaseShortName", "DatabaseDisplayString", "DocumentDisplayName", "DocumentDisplayType" };
	
	static 
	{
		// Initialized static pattern to find substring in form $$attributeID$$
		displayRulePattern = Pattern.compile( "\\$\\$[a-zA-Z0-9\\-]+\\$\\$" ); 	
	}
	
	/**
	 * Creates the information from the attributes of a related object.
	 * @param session
	 * @param relObjAttributes
	 */
	RelatedObjectInformation(ISession session, RelatedObjectAttributes relObjAttributes) {
		super();
		this.relObjAttributes = relObjAttributes;
		this.session = session;
	}

	/**
	 * The attribute source stays null, so initialization copies descriptors from io and
	 * getDocumentID delegates to it.
	 */
	public RelatedObjectInformation( ISession session, IInformationObject io ) {
		super();
		this.informationObject = io;
		this.session = session;
	}

	/**
	 * init() checks the flag without the lock and this method checks it again under the lock, so
	 * concurrent first calls fill the lists only once. If both sources are null, the lists stay
	 * empty and the flag is still set.
	 */
	private synchronized void initSynchronized() {
		if (initialized) {
			return;
		}
		if (relObjAttributes != null) {
			convertAttributesToDescriptors();
			// Runs after conversion because display rules evaluated here look up values in the
			// visible list.
			setInternalDescriptors();
		} else if (informationObject != null) {
			for (IValueDescriptor vd : informationObject.getDescriptorList()) {
				// Only descriptors with multi-value type 0 become visible; the others are dropped,
				// not moved to the internal list.
				if (vd.getMultiValueType() == 0) {
					descriptors.add(vd);
				}
			}
			
			for (String descID : internalDescIDs) {
				// IDs the document server does not know, or that the object holds no value for,
				// are skipped without error.
				IDescriptor desc = session.getDocumentServer().getInternalDescriptor(session, descID);
				if (desc != null) {
					IValueDescriptor vd = informationObject.getDescriptor(desc);
					if (vd != null) {
						internalDescriptors.add(vd);
					}
				}
			}
		}
		
		// Set last, so a thread that sees true also sees fully populated lists.
		initialized = true;
	}
	
	private void init() {
		if (!initialized) {
			initSynchronized();
		}
	}
	
	@Override
	public IDocumentID getDocumentID() {
		// Not guarded by the init lock and does not call init(), so it works before
		// initialization; setInternalDescriptors calls it.
		if (documentID == null) {
			if (relObjAttributes != null) {
				String typeID 				 = relObjAttributes.getType();
				String type					 = getInfoObjectTypeIdentifier(typeID);
				String contentRepId			 = relObjAttributes.getReference().getContentRepositoryId();
				IDatabase db = session.getDatabase(contentRepId);
				// Falls back to the raw repository ID when the session has no database for it.
				String shortNameContentRep	 =  db != null ? db.getShortName() :  contentRepId;
				String uuid					 = relObjAttributes.getReference().getInformationObjectId();
				Date   instanceDate 		 = relObjAttributes.getReference().getDate();
				// For example, a task-type object always gets version "0", whatever version its
				// reference carries.
				String version				 = type.equals(TASK_TYPE_IDENTIFIER) ? ROOT_TASK_VERSION : relObjAttributes.getReference().getVersionNumber();

				documentID = new DocumentID( uuid, shortNameContentRep, instanceDate, version, type );
			} else if (informationObject != null) {
				documentID = informationObject.getDocumentID();
			}
		}

		return documentID;
	}
	
	public List<IValueDescriptor> getDescriptors() {
		init();
		return Collections.unmodifiableList(descriptors);
	}

	public List<IValueDescriptor> getInternalDescriptors() {
		init();
		return Collections.unmodifiableList(internalDescriptors);
	}
	
	@Override
	public IValueDescriptor getDescriptor( IDescriptor descriptor ) {
		init();
		IValueDescriptor desc = null;
		if (descriptor != null) {
			// Matches by descriptor ID, and the visible list is searched first, so it wins when
			// both lists hold the same ID; a null argument gives null.
			desc = descriptors.stream().filter( e -> e.getDescriptor().getId().equals( descriptor.getId() ) ).findFirst().orElse( null );
			if  (desc == null) {
				desc = internalDescriptors.stream().filter( e -> e.getDescriptor().getId().equals( descriptor.getId() ) ).findFirst().orElse( null );
			}
		}
		return desc;
	}

	private String getInfoObjectTypeIdentifier(String typeId) {
		// Throws rather than returning null, so getDocumentID fails for a type the session cannot
		// identify.
		String letter = InformationObject.getClassIdentifier( session, typeId);
		if (letter == null) {
			throw new SEDNABlueLineException("Could not identify type of related information object for generating DocumentID with type id '" + typeId + "'.");
		}
		return letter;
	}
	
	private void convertAttributesToDescriptors() {
		if (relObjAttributes != null) {
			List<Attribute> attributes = relObjAttributes.getAttributes();
			if (attributes != null) {
				for (Attribute attribute : attributes) {
					// Attributes whose descriptor the metadata service cannot resolve are skipped.
					String externalID = CsbBluelineUtils.getExternalId("10000002", attribute.getAttributeDefinitionId());
					// The cast requires the session to be the Session implementation.
					Descriptor desc = ((Session)session).getMetaDataService().getDescriptor(externalID, attribute.getAttributeDefinitionId());
					if (desc == null) {
						continue;
					}
					
					IValueDescriptor vd = new ValueDescriptor( desc, attribute );

					// Attributes the filter rejects still go to the internal list, so
					// getDescriptor can still find them.
					List<IValueDescriptor> listToAddTo = descriptorFilter.accept(desc.getSednaObject()) ? descriptors : internalDescriptors;
					listToAddTo.add(vd);
				}
			}
		}			
	}

	/**
	 * Called only for the attribute source; every value is appended after the hidden attributes
	 * already in the internal list.
	 */
	private void setInternalDescriptors() {
		try {
			// Runtime failures are logged; descriptors set up to that point are kept.
			String uuid = relObjAttributes.getReference().getInformationObjectId();
			if (uuid != null) {
				setInternalDescriptor("UUID", uuid);
				// VUUID joins uuid and version with an underscore: uuid "abc" and version "3" give
				// "abc_3". Both it and DocumentVersion are skipped when there is no version.
				if (relObjAttributes.getReference().getVersionNumber() != null) {
					setInternalDescriptor("VUUID", uuid + "_" + relObjAttributes.getReference().getVersionNumber());
					setInternalDescriptor("DocumentVersion", relObjAttributes.getReference().getVersionNumber());
				}
				// getDocumentID may throw here for an unknown type; the catch below then leaves
				// every later value unset.
				setInternalDescriptor("DocumentID", getDocumentID().getID());
			}
			if (relObjAttributes.getReference().getDate() != null) {
				setInternalDescriptor("DocumentDate", relObjAttributes.getReference().getDate());
			}

			String displayNameRule = null;
			String displayTypeRule = null;

			if (relObjAttributes.getType() != null) {
				IObjectClassBase base = InformationObject.getObjectClassBase( session, relObjAttributes.getType() );
				if (base != null) {
					setInternalDescriptor("ClassID", base.getID());
					setInternalDescriptor("ClassName", base.getName());
					setInternalDescriptor("ClassDisplayString", base.getDisplayString(session));
					// Display rules are known only when the class base resolves; otherwise neither
					// display value is set.
					displayNameRule = base.getDisplayNameRule();
					displayTypeRule = base.getDisplayTypeRule();
				}
			}

			String contentRepId = relObjAttributes.getReference().getContentRepositoryId();
			if (contentRepId != null) {
				IDatabase db = session.getDatabase(contentRepId);
				if (db != null) {
					setInternalDescriptor("Database", db.getName());
					setInternalDescriptor("DatabaseID", db.getDatabaseID());
					setInternalDescriptor("DatabaseShortName", db.getDatabaseName());
					setInternalDescriptor("DatabaseDisplayString", db.getDisplayName());
				}
			}
			
			// Evaluated last, so && markers naming class or database internals find the values
			// added above.
			if (displayNameRule != null) {
				setInternalDescriptor("DocumentDisplayName", evaluateDisplayRule(displayNameRule));
			}
			if (displayTypeRule != null) {
				setInternalDescriptor("DocumentDisplayType", evaluateDisplayRule(displayTypeRule));
			}

		} catch (RuntimeException e) {
			// Logs and carries on, so the object stays usable with only some internal values set.
			log.error("Descriptor values may be missing for primary parent object " + relObjAttributes.getReference().getInformationObjectId() + " may be missing ", e);
		}
	}
	
	/**
	 * Null values and names the server does not know are ignored; the string becomes a one-element
	 * value array.
	 */
	private void setInternalDescriptor(String descriptorName, String value) {
		if (value != null) {
			IDescriptor descriptor = session.getDocumentServer().getInternalDescriptor(session, descriptorName);
			if (descriptor != null) {
				IValueDescriptor vd = session.getDocumentServer().getClassFactory().getValueDescriptorInstance( descriptor, new String[] { value } );
				internalDescriptors.add(vd);
			}
		}
	}

	private void setInternalDescriptor(String descriptorName, Date value) {
		if (value != null) {
			IDescriptor descriptor = session.getDocumentServer().getInternalDescriptor(session, descriptorName);
			if (descriptor != null) {
				// The factory result is cast to IDateValue; if it returns another type for this
				// code, the ClassCastException reaches the catch in setInternalDescriptors.
				IDateValue val = (IDateValue) session.getDocumentServer().getClassFactory().getValueInstance( 8 );
				val.setValue(value);
				IValueDescriptor vd = session.getDocumentServer().getClassFactory().getValueDescriptorInstance( descriptor, new IValue[] { val } );
				internalDescriptors.add(vd);
			}
		}
	}

	/**
	 * Searches visible descriptors by ID and formats the first value of the first match. A match
	 * without values gives "" with no fallback; only when nothing matches is the internal switch
	 * consulted.
	 */
	private String getDescriptorValueByID(String id) {
		boolean found = false;
		for (IValueDescriptor valueDescriptor : descriptors) {
			if (valueDescriptor.getDescriptor().getId().equals(id)) {
				found = true;
				IValue[] values = valueDescriptor.getValues();
				if (values != null && values.length > 0) {
					return getFormattedValue(values[0], valueDescriptor.getDescriptorType(), valueDescriptor.getType());
				}
			}
		}
		
		if ( !found ) {
			return getInternalDescriptorStringValue( id );
		}
		
		return "";
	}
	
	
	/**
	 * Only the IDs listed in the switch are served; DocumentDisplayName, DocumentDisplayType and
	 * any unknown ID give "".
	 */
	public String getInternalDescriptorStringValue( String id )	{
		if (id == null) {
			return "";
		}
		
		switch ( id ) {
			case "UUID":
			case "VUUID":
			case "DocumentVersion":
			case "DocumentID":
			case "ClassID":
			case "ClassName":
			case "ClassDisplayString":
			case "Database":
			case "DatabaseID":
			case "DatabaseShortName":
			case "DatabaseDisplayString":
				for (IValueDescriptor vd : internalDescriptors) {
					if (id.equals(vd.getId())) {
						// Returns the first string value of the first internal descriptor with
						// this ID.
						return vd.getStringValues()[0];
					}
				}
				break;

			case "DocumentDate":
				for (IValueDescriptor vd : internalDescriptors) {
					if (id.equals(vd.getId())) {
						IDateValue dv = (IDateValue) vd.getValues()[0];
						// Formatted with date and time in the session locale.
						return formatDateTimeValue( dv.getValue() );
					}
				}
				break;
				
			default:
				return "";
	}
		return "";
	}

	protected String getFormattedValue(IValue value, int descriptorType, int valueType) {
		// Date values with descriptor type 6 are formatted without time; every other date value
		// includes the time.
		if (value instanceof IDateValue && descriptorType == 6) {
			return formatDateValue(((IDateValue) value).getValue());
		} else  if (value instanceof IDateValue ) {
			return formatDateTimeValue(((IDateValue) value).getValue());
		} else if (value instanceof IDoubleValue) {
			return formatDoubleValue(((IDoubleValue) value).getValue());
		} else if (value instanceof IFloatValue) {
			// The float is widened to double and formatted like a double value.
			return formatDoubleValue(((IFloatValue) value).getValue());
		} else if (value instanceof IIntegerValue) {
			return formatIntegerValue(((IIntegerValue) value).getValue());
		} else if (value instanceof ILongValue) {
			return formatLongValue(((ILongValue) value).getValue());
		} else if (value instanceof IBooleanValue) {
			return formatBooleanValue(((IBooleanValue) value).getValue());
		} else if (value != null) {
			// Other values go through display conversion only for the type pairs
			// isDisplayableValue accepts, and are cast to IStringValue there; all else uses the
			// plain string representation.
			if (isDisplayableValue(descriptorType, valueType)) {
				return getDisplayableValue(((IStringValue) value).getValue(), descriptorType, valueType);
			}
			return value.getStringRepresentation();
		}
		
		// Reached only when value is null.
		return "";
	}

	/**
	 * Formats a date to string.
	 * 
	 * @param locale
	 *            a locale or {@code null}
	 * @param dateValue
	 *            a date value to of type {@link Date}
	 * @param toDateTime
	 *            if {@code true}, a date with time will be returned, otherwise a date only
	 * @return the formated date as {@link String}
	 */
	public static String formatDateValue( Locale locale, Date dateValue, boolean toDateTime ) {
		SednaUtil.checkParameterNotNull( dateValue, "dateValue" );
		Locale currentLocale = locale == null ? Locale.getDefault() : locale;
	
		// Date-time output uses SHORT date and MEDIUM time styles; date-only output uses the SHORT
		// date style.
		DateFormat dtf = toDateTime ? DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.MEDIUM, currentLocale ) : DateFormat.getDateInstance( DateFormat.SHORT, currentLocale );
		InformationObject.correctYearFormat( dtf, currentLocale );
	
		log.debug("Format date value: " + dateValue.toString());
		
		return dtf.format( dateValue );
	}
	
	
	private String formatDateTimeValue(Date val) {
		return formatDateValue(getSessionLocale(), val, true);		
	}
	
	private String formatDateValue(Date val) {
		return formatDateValue(getSessionLocale(), val, false);		
	}

	/**
	 * Falls back to the JVM default locale when the session has none.
	 */
	public Locale getSessionLocale() {
		Locale locale = session.getLocale();
		if (locale == null) {
			locale = Locale.getDefault();
		}
		return locale;
	}
	
	private String formatDoubleValue(Double val) {
		// Uses the locale's grouping and the number instance's default of three fraction digits;
		// 1234.5678 in an English locale gives "1,234.568".
		NumberFormat nf = NumberFormat.getNumberInstance(getSessionLocale());
		return nf.format(val);
	}
	
	private String formatIntegerValue(Integer val) {
		// Integer instance with locale grouping; 12345 in a German locale gives "12.345".
		NumberFormat nf = NumberFormat.getIntegerInstance(getSessionLocale());
		return nf.format(val);
	}
	
	private String formatLongValue(Long val) {
		NumberFormat nf = NumberFormat.getIntegerInstance(getSessionLocale());
		return nf.format(val);
	}
	
	private String formatBooleanValue(Boolean val) {
		// The text comes from the message keys DV_TRUE and DV_FALSE for the session.
		if (val) {
			return BluelineMessage.getInstance().getMessage(this.session, "DV_TRUE", new String[0]);
		} else {
			return BluelineMessage.getInstance().getMessage(this.session, "DV_FALSE", new String[0]);
		}
	}
	
	/**
	 * Two passes: every $$id$$ token is replaced first, then &&name&& markers are scanned left to
	 * right; a null pattern gives null.
	 */
	private String evaluateDisplayRule(String pattern) {
		if (pattern != null) {
			String value = pattern;
			Matcher matcher = displayRulePattern.matcher(pattern);
			while (matcher.find()) {
				String attributeID = matcher.group(0);	// attributeID now in form $$attributeID$$
				// Strips the two-character delimiters on each side: "$$Title$$" becomes "Title".
				attributeID = attributeID.substring(2, attributeID.length() - 2);
				String newValue = getDescriptorValueByID(attributeID);
				// When lookup by the raw token yields nothing, the token is treated as a
				// descriptor definition ID and resolved to a descriptor ID for a second lookup.
				if (newValue == null || newValue.isEmpty()) {
					// Test if an Descriptor definition id is used
					IDescriptor desc = session.getDocumentServer().getDescriptor(attributeID, session);
					if (desc != null) {
						// retrieve attribute value via descriptor ID
						newValue = getDescriptorValueByID(desc.getId());
						if ((newValue == null || "".equals(newValue)) && desc.getMultiValueType() != 0) {
							log.warn("Value for descriptor " + desc.getName() + " may be missing for primary parent object " + relObjAttributes.getReference().getInformationObjectId());
						}
					}
					
				}
				// Replaces every occurrence of the token. A null newValue leaves the text
				// unchanged, because StringUtils.replace returns its input when the replacement is
				// null.
				value = StringUtils.replace(value, "$$" + attributeID + "$$", newValue);
			}
			
			// now process the && markers
			int posStart = value.indexOf("&&");
			int posEnd;
			while (posStart > -1) {
				// Looks for the closing marker after the opening one.
				posEnd = value.indexOf("&&", posStart + 2);
				if (posEnd > -1) {
					String attName = value.substring(posStart + 2, posEnd);
					// look up the descriptor by name, otherwise fall back to the internal descriptors
					IDescriptor desc = null;
					try
					{
						// The name is trimmed for the lookup, but the untrimmed marker text is
						// what gets replaced.
						desc = session.getDocumentServer().getDescriptorForName(session, attName.trim());
					}
					catch (BlueLineException lExcept)
					{
						log.error("Problem finding descriptor for name", lExcept);
					}
					String newValue;
					if (desc != null) {
						newValue = getDescriptorValueByID(desc.getId());
					}
					else
						newValue = getInternalDescriptorStringValue(attName);
					if (newValue == null)
						newValue = "";
					value = StringUtils.replace(value, "&&" + attName + "&&", newValue);
					// Moves posEnd just past the inserted value. In "A&&Name&&B", posEnd is 7;
					// with "Bob" the text becomes "ABobB" and posEnd = 7+3-4-2 = 4, so a "&&"
					// inside the inserted value is not scanned again.
					posEnd = posEnd + newValue.length() - attName.length() - 2;
				} else {
					// There is no closing marker, so the unmatched "&&" stays as text and the next
					// search from here finds nothing, ending the loop.
					posEnd = posStart + 2;
				}
				posStart = value.indexOf("&&", posEnd);
			}	
			return value;
		}
		return null;
	}
	
	private boolean isDisplayableValue(int descriptorType, int valueType) {
		// Only descriptor type 10 combined with one of these value types takes the
		// display-conversion path.
		return (descriptorType == 10 &&
				(valueType == 4 || valueType == 7 || valueType == 8 || 
				valueType == 1 || valueType == 5 || valueType == 6 || 
				valueType == 19 || valueType == 18 || valueType == 17 || valueType == 9));
	}
	
	private String getDisplayableValue(String value, int descriptorType, int valueType) {
		if (value != null && !value.trim().isEmpty()) {
			// Value type 1 is parsed as eight-digit yyyyMMdd text and shown as a date-only value
			// in the session locale.
			if (valueType == 1) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					Date date = sdf.parse(value);
					return formatDateValue(date);
				} catch (ParseException e) {
					log.error("Failed to format value \"" + value + "\" according to ITADate: " + e);
					// Text that cannot be parsed is returned unchanged.
					return value;
				}				
			} else if (valueType == 9) {
				// Value type 9 is parsed as "yyyy-MM-dd HH:mm:ss" text and shown with date and
				// time.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = sdf.parse(value);
					return formatDateTimeValue(date);
				} catch (ParseException e) {
					log.error("Failed to format value \"" + value + "\" according to ITADate: " + e);
					return value;
				}				
			}
			
			try {
				// All other accepted value types go to the server's converter; a runtime failure
				// there yields "".
				return session.getDocumentServer().getDescriptorValueConverter().convertFilingFormatToDisplayString(session, descriptorType, valueType, value, true);
			} catch (RuntimeException e) {
				log.error("Failed to format value \"" + value + "\" according to descriptor type " + descriptorType + " and format " + valueType + ": " + e);
				return "";
			}
		}
		// Null or blank input gives "".
		return "";
	}
}
