/*
 * Parses license XML bytes into a LicenseInfo. The constructor decodes the bytes as UTF-8, builds
 * a DOM and passes the root element to parseRoot. parseRoot reads the customer-level attributes
 * and creates one LicenseProductInfo for each license child. parseLicenseNode then adds feature
 * values and Base64-decoded signatures to that product. An absent attribute shows up as null in
 * the map from getAttributes and is mostly tolerated. A wrong root tag, an unknown product, or a
 * malformed date or number ends parsing with an exception. Read the result with getLicenseInfo
 * once construction has finished.
 */
package de.sytavia.doxis4.licenseevaluation;

import de.sytavia.sst.shared.xml.DOMUtils;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LicenseParser {

	public static final String TAG_LICENSES = "licenses";
	public static final String TAG_LICENSE = "license";

	public static final String TAG_FEATURES = "features";
	public static final String TAG_FEATURE = "feature";
	public static final String TAG_SIGNATURE = "signature";
	public static final String TAG_SIGNATURE_400 = "signature400";

	public static final String ATT_CREATION_DATE = "creation_date";
	public static final String ATT_CUSTOMER = "customer";

	public static final String ATT_ID = "id";
	public static final String ATT_ISSUE_DATE = "issue_date";
	public static final String ATT_PRODUCT = "product";

	public static final String ATT_FINGERPRINT = "fingerprint";

	public static final String ATT_HOSTED_BY = "hosted_by";
	public static final String ATT_TENANT = "tenant";
	public static final String ATT_SYSTEM_TYPE = "system_type";

	public static final String ATT_EXPIRATION = "expiration";
	public static final String ATT_FEATURE_ID = "feature-id";
	public static final String ATT_LIMIT = "limit";
	public static final String ATT_LIMIT_TYPE = "limit-type";
	public static final String ATT_TOLERANCE = "tolerance";
	public static final String ATT_VALUE = "value";

	/**
	 * Null until parseRoot runs. It stays null when the constructor is given null bytes.
	 */
	private LicenseInfo licenseInfo = null;

	/**
	 * HashMap with the FeatureIds used to match the FeatureIds in the license
	 * file to the internal value.
	 */
	private HashMap<String, LicenseFeatureId> featureIdCache = new HashMap<String, LicenseFeatureId>();

	public LicenseParser(byte[] xml) throws ParserConfigurationException, SAXException, IOException, ParseException {
		// With null input the constructor returns at once, so getLicenseInfo returns null and the
		// feature id cache stays empty.
		if (xml == null) {
			return;
		}

		// Initialize the feature id cache
		for (LicenseFeatureId featureId : LicenseFeatureId.values()) {
			// Maps each LicenseFeatureId's string id to its enum constant.
			featureIdCache.put(featureId.getId(), featureId);
		}

		DocumentBuilder builder = DOMUtils.newSecureDocumentBuilderFactory().newDocumentBuilder();
		// The bytes are decoded as UTF-8 before the XML parser sees them, so the parser reads
		// characters and an encoding named in the XML declaration does not change how the bytes
		// are read.
		InputSource inputSource = new InputSource(new StringReader(new String(xml, "UTF-8")));
		Document document = builder.parse(inputSource);

		Element root = document.getDocumentElement();

		parseRoot(root);
	}

	private void parseRoot(Element root) throws ParseException {

		// The root element must be named exactly "licenses". Otherwise an unchecked
		// RuntimeException is thrown rather than one of the declared checked exceptions.
		if (!TAG_LICENSES.equals(root.getNodeName()))
			throw new RuntimeException("Parsing Error: License does not have root tag \"" + TAG_LICENSES + "\"");

		this.licenseInfo = new LicenseInfo();

		Map<String, String> atts = getAttributes(root);

		String val = atts.get(ATT_CREATION_DATE);
		if (val != null) {
			// Uses the same fourteen-digit pattern as LicenseInfo.convert. Text that does not
			// match throws ParseException.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = sdf.parse(val);
			licenseInfo.setCreationDate(date);
		}

		val = atts.get(ATT_CUSTOMER);
		if (val != null) {
			licenseInfo.setCustomerName(val);
		}

		val = atts.get(ATT_ID);
		if (val != null) {
			licenseInfo.setUuid(val);
		}

		// Only direct children named "license" are handled. Text, comment and other child nodes
		// are skipped.
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node licenseNode = children.item(i);
			if (TAG_LICENSE.equals(licenseNode.getNodeName())) {

				// Parse the license node
				atts = getAttributes(licenseNode);
				if (atts == null) {
					throw new RuntimeException("node " + licenseNode + " does not have any attributes!");
				}

				String id = atts.get(ATT_ID);
				String productName = atts.get(ATT_PRODUCT);
				// The four optional attributes are turned from null into "", whereas id and
				// product name can stay null.
				String fingerprint = convertToString(atts.get(ATT_FINGERPRINT));
				String hostedBy = convertToString(atts.get(ATT_HOSTED_BY));
				String tenant = convertToString(atts.get(ATT_TENANT));
				String systemType = convertToString(atts.get(ATT_SYSTEM_TYPE));

				Date issueDate = null;

				val = atts.get(ATT_ISSUE_DATE);
				if (val != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					issueDate = sdf.parse(val);
				}

				LicenseInfo.LicenseProductInfo licenseProductInfo = new LicenseInfo.LicenseProductInfo(id, issueDate, productName, fingerprint, hostedBy, tenant, systemType);
				// The product info is put into the map before its features are parsed and filled
				// into the same object. A second license element with the same product replaces
				// the first.
				licenseInfo.addProductLicenseInfo(toProductId(productName), licenseProductInfo);

				parseLicenseNode(licenseNode, licenseProductInfo);

			}

		}

	}

	private String convertToString(String s) {
		return (s != null) ? s : "";
	}

	private LicenseProductId toProductId(String productId) {
		LicenseProductId[] prds = LicenseProductId.values();
		for (LicenseProductId id : prds) {
			// The id must match exactly, with case respected. For example, "dx4.csb" maps to
			// DOXIS4_CSB, but "DX4.CSB" or a missing product attribute throws.
			if (id.getId().equals(productId)) {
				return id;
			}
		}

		throw new RuntimeException("Invalid product id! " + productId);
	}

	// Parse a children of a license node.
	private void parseLicenseNode(Node licNode, LicenseInfo.LicenseProductInfo productInfo) throws ParseException {

		// Only features, signature and signature400 children are acted on. If a signature element
		// appears twice, the later one overwrites the earlier.
		NodeList children = licNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {

			Node child = children.item(i);
			String name = child.getNodeName();
			if (TAG_FEATURES.equals(name)) {

				NodeList featureChildren = child.getChildNodes();
				for (int j = 0; j < featureChildren.getLength(); j++) {
					Node featureChild = featureChildren.item(j);
					if (TAG_FEATURE.equals(featureChild.getNodeName())) {

						parseLicenseFeatureNode(featureChildren.item(j), productInfo);
					}
				}

			} else if (TAG_SIGNATURE.equals(name)) {

				parseSignatureNode(child, productInfo);

			} else if (TAG_SIGNATURE_400.equals(name)) {
				
				parseSignatureNodeSince400(child, productInfo);

			}
		}
	}

	private void parseSignatureNode(Node child, LicenseInfo.LicenseProductInfo productInfo) {
		// <signature value="B64"/>
		Map<String, String> atts = getAttributes(child);

		String b64 = atts.get(ATT_VALUE);
		if(b64 != null) {
			// When the value attribute is absent, the product's signature is left as it was.
			byte[] signature = Base64.decodeBase64(b64.getBytes());
			productInfo.setSignature(signature);
		}		
	}
	
	private void parseSignatureNodeSince400(Node child, LicenseInfo.LicenseProductInfo productInfo) {
		// <signature400 value="B64"/>
		Map<String, String> atts = getAttributes(child);

		String b64 = atts.get(ATT_VALUE);
		if(b64 != null) {
			byte[] signature400 = Base64.decodeBase64(b64.getBytes());
			productInfo.setSignature400(signature400);
		}		
	}

	private void parseLicenseFeatureNode(Node item, LicenseInfo.LicenseProductInfo productInfo) throws ParseException {

		Map<String, String> atts = getAttributes(item);

		String featureIdString = atts.get(ATT_FEATURE_ID);
		String uuid = atts.get(ATT_ID);
		String limitType = atts.get(ATT_LIMIT_TYPE);

		Date expiration = null;
		long limit = 0;
		long tolerance = 0;

		String val = atts.get(ATT_EXPIRATION);
		// An empty expiration string counts the same as an absent one: no expiration, so date
		// validation lets the feature pass.
		if (val != null && !"".equals(val)) {
			// Date has format yyyymmdd
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Calendar cal = java.util.Calendar.getInstance();
			cal.setTime(sdf.parse(val));
			// Moves the date to the last second of that day, so featureValidation's strict
			// before() check keeps the feature valid through the whole expiration day.
			cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
			cal.set(java.util.Calendar.MINUTE, 59);
			cal.set(java.util.Calendar.SECOND, 59);
			expiration = cal.getTime();
		}

		// An absent limit or tolerance stays 0. A non-numeric value throws NumberFormatException.
		val = atts.get(ATT_LIMIT);
		if (val != null) {
			limit = Long.parseLong(val);
		}

		val = atts.get(ATT_TOLERANCE);
		if (val != null) {
			tolerance = Long.parseLong(val);
		}

		LicenseInfo.LicenseFeatureValue featureValue = new LicenseInfo.LicenseFeatureValue(featureIdString, uuid, expiration, limit, limitType, tolerance);
		// Keyed by the raw feature-id text. A repeated feature id replaces the earlier value, and
		// because the map is a TreeMap with natural ordering, a missing feature-id (a null key) is
		// rejected.
		productInfo.addFeatureValue(featureIdString, featureValue);

	}

	/**
	 * Get a map of the attributes of a dom node;
	 */
	private Map<String, String> getAttributes(Node node) {
		// Never returns null. A node without attributes gives an empty map, and a lookup of an
		// absent attribute returns null.
		NamedNodeMap nnm = node.getAttributes();
		HashMap<String, String> map = new HashMap<String, String>();
		if (nnm == null)
			return map;
		for (int i = 0; i < nnm.getLength(); i++) {
			Node n = nnm.item(i);
			map.put(n.getNodeName(), n.getNodeValue());
		}
		return map;
	}

	public LicenseInfo getLicenseInfo() {
		return licenseInfo;
	}

}
