/*
 * Holds one fulltext search hit. Depending on the constructor, the hit refers to a document part
 * within a representation, to an information object, or to an attribute definition. Hotspot text
 * is trimmed, and blank text is stored as null. getExtractIdentifier and getExtract2 both cut the
 * url at its last '=' and pick a branch by which target is set. getExtract2 stores the fetched
 * text in extract, so later calls return it without another service call. compareTo sorts hits
 * with parts first by part index, then attribute-definition hits by ID, then the rest.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.FulltextExtractType;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IHotSpot;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentPart;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.Representation;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.TextURL;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.searchservice.TextExtractType;

import de.serac.bluelineimpl.interfaces.IInternalHitListInfo;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HitListInfo implements IInternalHitListInfo, Comparable<HitListInfo> {
	private Representation representation;
	/**
	 * Null for information-object and attribute-definition hits; compareTo, getPartNumber and the
	 * extract methods test it before use.
	 */
	private DocumentPart part;
	private String url;
	private Highlight[] highlights;
	private String extract;
	private String hotspot;
	/**
	 * Set only by the attribute-definition constructor; compareTo uses it to order hits that have
	 * no part.
	 */
	private String attributeDefinitionID;

	private static Log log = LogFactory.getLog(HitListInfo.class);

	/**
	 * Set only by the information-object constructor; the extract methods check it only when
	 * representation is null.
	 */
	private IInformationObject informationObject;

	/**
	 * Constructor - fuer Suchergebnisse
	 * 
	 * @param rep
	 *            Repraesentation
	 * @param documentPart
	 *            Teil des Dokuments
	 * @param url
	 * @param highlights
	 * @param hotspot
	 * @param score
	 */
	public HitListInfo(Representation rep, DocumentPart documentPart, String url, Highlight[] highlights, String hotspot, double score) {
		log.debug("Create HitListInfo for documentPart");
		this.representation = rep;
		this.part = documentPart;
		this.url = url;
		this.highlights = highlights;
		// A blank hotspot is stored as null, which makes getHotSpots return an empty array.
		if (hotspot != null) {
			this.hotspot = hotspot.trim();
			if ("".equals(this.hotspot)) {
				this.hotspot = null;
			}
		} else {
			this.hotspot = null;
		}
	}

	/**
	 * Constructor - fuer Information Objects
	 * 
	 * @param informationObject
	 *            Information Object
	 * @param url
	 * @param highlights
	 * @param hotspot
	 * @param score
	 */
	public HitListInfo(IInformationObject informationObject, String url, Highlight[] highlights, String hotspot, double score) {
		log.debug("Create HitListInfo for informationObject");
		this.informationObject = informationObject;
		this.url = url;
		this.highlights = highlights;
		if (hotspot != null) {
			this.hotspot = hotspot.trim();
			if ("".equals(this.hotspot)) {
				this.hotspot = null;
			}
		} else {
			this.hotspot = null;
		}
	}

	/**
	 * Constructor - fuer Treffer auf einer Attributdefinition
	 * 
	 * @param attributeDefinitionID
	 * @param url
	 * @param highlights
	 * @param hotspot
	 * @param score
	 */
	public HitListInfo(String attributeDefinitionID, String url, Highlight[] highlights, String hotspot, double score) {
		log.debug("Create HitListInfo for attribute Definition " + attributeDefinitionID);
		this.attributeDefinitionID = attributeDefinitionID;
		this.part = null;
		this.representation = null;
		this.url = url;
		this.highlights = highlights;
		if (hotspot != null) {
			this.hotspot = hotspot.trim();
			if ("".equals(this.hotspot)) {
				this.hotspot = null;
			}
		} else {
			this.hotspot = null;
		}
	}

	/**
	 * Sortierung nach Teil-Nummer
	 */
	@Override
	public int compareTo(HitListInfo hli) {
		// Without parts on both sides, hits with an attribute ID sort before hits without one, and
		// two IDs compare as strings.
		if (part == null && hli.part == null) {
			if (attributeDefinitionID == null && hli.attributeDefinitionID == null) {
				return 0;
			} else if (attributeDefinitionID == null) {
				return 1;
			} else if (hli.attributeDefinitionID == null) {
				return -1;
			} else {
				return attributeDefinitionID.compareTo(hli.attributeDefinitionID);
			}
		} else if (part != null && hli.part == null) {
			return -1;
		} else if (part == null && hli.part != null) {
			return 1;
		} else {
			// Part hits sort by index difference; indexes 2 and 5 give -3, so index 2 comes first.
			return part.getSednaObject().getIndex() - hli.part.getSednaObject().getIndex();
		}
	}

	/**
	 * @return The identifier for extract retrieval. The url is truncated at the last = sign (if available).
	 */
	public String getExtractIdentifier() {
		if (representation != null) {
			String cid = representation.getSednaObject().getContentRepositoryId();
			String tmpUrl;
			// Only the text before the last '=' is kept, so "a=b=c" becomes "a=b"; a url without
			// '=' is used whole.
			if (url.lastIndexOf('=') > -1) {
				tmpUrl = url.substring(0, url.lastIndexOf('='));
			} else {
				tmpUrl = url;
			}
			// consider documentpart url for id

			if (tmpUrl != null && part != null && part.getSednaObject() != null) {
				TextURL url = new TextURL(tmpUrl);
				// If the url names no content object, or names this part, it is used as it is;
				// otherwise it is rebuilt with the part's Sedna ID so that the key points at this
				// part.
				if (url.getContentObjectId() == null || url.getContentObjectId().equals(part.getSednaObject().getSednaId())) {
					// Identifiers have the form contentRepositoryId_url.
					return cid + '_' + tmpUrl;
				} else {
					url = new TextURL(url.getDocumentId(), url.getDocumentVersion(), url.getRepresentationId(), part.getSednaObject().getSednaId());
					tmpUrl = url.toString();
					return cid + '_' + tmpUrl;
				}

			} else {

				if (part != null) {
					return cid + '_' + tmpUrl;
				}

				return cid + '_' + tmpUrl;
			}
		}

		else if (informationObject != null) {

			String tmpUrl;
			if (url.lastIndexOf('=') > -1) {
				tmpUrl = url.substring(0, url.lastIndexOf('='));
			} else {
				tmpUrl = url;
			}
			if (tmpUrl != null) {
				TextURL url = new TextURL(tmpUrl);
				// For information objects, the internal ID of the database named in the document
				// ID is joined with the url's vuuid; any failure is wrapped in
				// BluelineAdapterException.
				Session session = ((InformationObject) informationObject).getSession();
				try {
					String cid = session.getDatabaseByName(((InformationObject) informationObject).getDocumentID().getDatabaseName()).getInternalID();
					return cid + '_' + url.getVuuid();
				} catch (Exception e) {
					throw new BluelineAdapterException(e);
				}
			}
		}
		// Attribute-definition hits have neither a representation nor an information object and
		// get null.
		return null;
	}

	/**
	 * @return Text extract
	 */
	public String getExtract() {
		// Wraps the BlueLineException from getExtract2 in a BluelineAdapterException.
		try {
			return getExtract2();
		} catch (BlueLineException e) {
			throw new BluelineAdapterException(e);
		}
	}

	/**
	 * @return Text extract
	 */
	public String getExtract2() {
		// A non-null cached extract is returned at once; a null result is fetched again on each
		// call.
		if (extract != null) {
			return extract;
		} else if (representation != null) {

			String cid = representation.getSednaObject().getContentRepositoryId();
			Date instanceDate = representation.getDocument().getSednaObject().getInstanceDate();

			try {
				// consider documentpart url for id
				String tmpUrl;
				if (url.lastIndexOf('=') > -1) {
					tmpUrl = url.substring(0, url.lastIndexOf('='));
				} else {
					tmpUrl = url;
				}

				if (tmpUrl != null && part != null && part.getSednaObject() != null) {
					TextURL url = new TextURL(tmpUrl);
					if (url.getContentObjectId() == null || url.getContentObjectId().equals(part.getSednaObject().getSednaId())) {

						IDatabase db = representation.getSession().getDatabase(cid);

						// With fulltext engine 3 the extract is taken for the whole document;
						// otherwise the indexed text of this url is fetched.
						if (db != null && db.getFulltextEngine() == 3) {
							// Bei Fulltext-Engine 3 wird der Extrakt auf Dokumentebene geholt
								extract = representation.getDocument().getTextExtract(FulltextExtractType.CONTENT, null, false);
	
						} else {

							extract = part.getSednaSession().getDocumentService().getIndexedText(cid, instanceDate, tmpUrl);
						}

					} else {
						// Same rebuilding as in getExtractIdentifier, so the extract belongs to
						// this part's content object.
						url = new TextURL(url.getDocumentId(), url.getDocumentVersion(), url.getRepresentationId(),
								part.getSednaObject().getSednaId());
						tmpUrl = url.toString();

						extract = part.getSednaSession().getDocumentService().getIndexedText(cid, instanceDate, tmpUrl);
					}
				} else {
					// Without a part Sedna object, the truncated url is used through the part's
					// session if there is a part, else through the representation's session.
					if (part != null) {
						extract = part.getSednaSession().getDocumentService().getIndexedText(cid, instanceDate, tmpUrl);
					} else {
						extract = representation.getSednaSession().getDocumentService().getIndexedText(cid, instanceDate, tmpUrl);
					}
				}
			} catch (ServiceException e) {
				throw new BlueLineException(e);
			}
		} else if (informationObject != null) {

			String tmpUrl;
			if (url.lastIndexOf('=') > -1) {
				tmpUrl = url.substring(0, url.lastIndexOf('='));
			} else {
				tmpUrl = url;
			}
			if (tmpUrl != null) {
				TextURL url = new TextURL(tmpUrl);
				Session session = ((InformationObject) informationObject).getSession();
				Date instanceDate = informationObject.getDocumentID().getDocumentDate();

				try {
					String vuuid = url.getVuuid();
					TextExtractType tet = TextExtractType.CONTENT;

					// Vuuid muss von der Art DokumentId_Index sein
					if (vuuid != null && vuuid.indexOf("_") < 0) {
						vuuid = vuuid + "_0";
					}
					String cid = session.getDatabaseByName(((InformationObject) informationObject).getDocumentID().getDatabaseName())
							.getInternalID();
					extract = session.getSednaSession().getSearchService().getTextExtract(cid, vuuid, instanceDate, tet, null, false);
				} catch (Exception e) {
					throw new BluelineAdapterException(e);
				}

			}
		}
		return extract;
	}

	@Override
	public Highlight[] getHighlights()
	{
		return highlights;
	}

	@NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
	public IHotSpot[] getHotSpots() {
		// Returns either an empty array or a single Hotspot that wraps the stored text.
		if (hotspot == null) {
			return new IHotSpot[0];
		}
		Hotspot hs = new Hotspot(hotspot);
		IHotSpot[] rc = new IHotSpot[1];
		rc[0] = hs;
		return rc;
	}

	/**
	 * -1 marks hits that have no document part.
	 */
	public int getPartNumber() {
		if (part != null) {
			return part.getSednaObject().getIndex();
		}
		return -1;
	}

	public String getPrimaryKey() {
		return url;
	}

	/**
	 * -1 marks hits that have no representation.
	 */
	public int getRepresentationNumber() {
		if (representation != null) {
			return representation.getRepresentationNumber();
		}
		return -1;
	}

	/**
	 * Gibt die externe ID der Attributdefinition zurueck
	 */
	public String getAttributeDefinitionID() {
		// A null ID stays null; otherwise it is mapped to an external ID with the fixed prefix
		// "10000002".
		if ( this.attributeDefinitionID == null)
			return null;
		return CsbBluelineUtils.getExternalId( "10000002", this.attributeDefinitionID);
	}

}
