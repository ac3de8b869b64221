/*
 * Represents one signature on a representation, either read from a stored signature layer or built
 * locally for upload. A layer-backed signature is read-only: its overlay is decoded lazily from
 * the layer's raw data on first access, and its certificate details come from the layer. A locally
 * built signature keeps an editable SignatureOverlay and certificate fields in memory and starts
 * dirty. synchronizeTree serializes the overlay, creates and fills the signature layer on the
 * parent representation when none exists, and saves the raw data. Getters for certificate details
 * prefer the layer when present and fall back to the local fields.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IOverlay;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStorageLocator;
import com.sytavia.blueline.ThreeValuedLogic;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.OverlayLayerReader;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.RawDataReader;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.SignatureOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.SignatureWriter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;

import de.serac.shared.archiv.fde.OvlFDE;
import de.sst.signature.SignatureTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A signature is persisted in an overlay layer, it also references a signature layer.
 */
public class Signature implements ISignature {
	
	
	/**
	 * Null for a locally built signature until synchronizeTree creates it, so getID returns null
	 * until then.
	 */
	private SignatureLayer signatureLayer;

	/**
	 * Set in both constructors; every setter checks it first, so a layer-backed signature rejects
	 * changes before the overlay is touched.
	 */
	private boolean readOnly;

	/**
	 * For a layer-backed signature this holds the layer's stored data; after synchronizeTree on a
	 * dirty signature it holds the freshly written overlay bytes.
	 */
	private RawData rawData;

	/**
	 * Decoded overlay; null for a layer-backed signature until initSignature reads it.
	 */
	private SignatureOverlay signature;

	private ISession session;

	/**
	 * True only for a locally built signature until synchronizeTree has saved it.
	 */
	private boolean dirty;

	private Date certificationValidFrom;

	private Date certificationValidTo;

	private Date creationDate;

	private String hashAlgorithm;

	private String issuerName;

	private String signatureAlgorithm;

	private String signatureAlgorithmInfo;

	private String serialNumber;

	private String subjectName;

	private static final Log LOG = LogFactory.getLog(Signature.class);

	/**
	 * Reads nothing yet: the overlay is decoded on first use by initSignature.
	 */
	public Signature (final ISession session, final SignatureLayer signatureLayer) {
		this.signatureLayer = signatureLayer;
		readOnly = true;
		this.dirty = false;
		this.session = session;
		rawData = new RawData((Session)session, this.signatureLayer, false);
	}

	/**
	 * Create new Signature in a new document part document, so not this constructor is not for existing signatures
	 * 
	 * @param firstPartDoc
	 * @param partCount
	 * @param signature
	 * @param creationDate
	 */
	public Signature (final int firstPartDoc, final int partCount, final byte[] signature, final Date creationDate) {
		// readOnly and the overlay must be set before the setter calls below, since each setter
		// calls testReadOnly and writes into the overlay.
		signatureLayer = null;
		readOnly = false;
		this.signature = new SignatureOverlay(signature);
		this.dirty = true;
		setFirstPartDoc(firstPartDoc);
		setPartCount(partCount);
		setCreationDate(creationDate);

	}


	@Override
	public Date getCertificationValidFrom() {
		if (signatureLayer != null) {
			return signatureLayer.getCertificateValidFromDate();
		}
		return certificationValidFrom;
	}

	@Override
	public Date getCertificationValidTo() {
		if (signatureLayer != null) {
			return signatureLayer.getCertificateValidToDate();
		}
		return certificationValidTo;
	}

	@Override
	public Date getCreationDate() {
		    // The date embedded in the signature bytes wins. If there are no bytes, the parse
		    // throws a runtime error (logged) or the parse yields null, the layer's modification
		    // date is used, then the locally set date.
		    byte[] signature = getSignature();
		    if (null != signature && signature.length > 0) {
		        try {
		            Date sigCreationDate = SignatureTools
		                    .getCreationDateFromSignature(signature);
		            if (null != sigCreationDate) {
		                return sigCreationDate;
		            }
		        }
		        catch (RuntimeException rt) {
		            LOG.error(rt, rt);
		        }
		    }
			if (signatureLayer != null) {
				return signatureLayer.getModificationDate();
		    }
		    return this.creationDate;
	}

	@Override
	public long getEndX() {
		initSignatureSilently();
		return signature.getEndX();
	}

	@Override
	public long getEndY() {
		initSignatureSilently();
		return signature.getEndY();
	}


	@Override
	public long getFirstPartDoc() {
		initSignatureSilently();
		return signature.getFirstPartDoc();
	}

	@Override
	public String getHashAlgorithm() {
		if (signatureLayer != null) {
			return signatureLayer.getSignatureHashAlgorithm();
		}
		return hashAlgorithm;
	}

	@Override
	public byte[] getImage() {
		initSignatureSilently();
		return this.signature.getImage();
	}

	@Override
	public String getIssuerName() {
		if (signatureLayer != null) {
			return signatureLayer.getCertificateIssuerName();
		}
		return issuerName;
	}

	public int getObjectType() {
		return 7;
	}

	public long getPageNum() {
		initSignatureSilently();
		return signature.getPageNum();
	}

	public long getPartCount() {
		initSignatureSilently();
		return signature.getPartCount();
	}

	public long getPartDocNum() {
		initSignatureSilently();
		return signature.getPartDocNum();
	}

	public byte[] getRawData() {
		// The stored block starts with a total length and a header length, read as 4 and 2 bytes.
		// Since 6 bytes are already consumed, skipping headerLength - 6 passes the rest of the
		// header. For a total of 100 and a header of 10, 4 bytes are skipped and 90 returned.
		byte[] bytes = rawData.getData();
		RawDataReader source = new RawDataReader(bytes);
		int length = source.readInt(4);
		int headerLength = source.readInt(2);
		source.skip(headerLength - 6);
		return source.readBytes(length - headerLength);
	}

	@Override
	public String getSerialNumber() {
		if (signatureLayer != null) {
			return signatureLayer.getCertificateSerialNumber();
		}
		return serialNumber;
	}

	@Override
	public byte[] getSignature() {
		initSignatureSilently();
		return this.signature.getSignature();
	}

	@Override
	public String getSignatureAlgorithm() {
		if (signatureLayer != null) {
			return signatureLayer.getCertSignatureAlgorithm();
		}
		return signatureAlgorithm;
	}

	@Override
	public String getSignatureAlgorithmInfo() {
		if (signatureLayer != null) {
			return signatureLayer.getCertSignatureAlgorithmInfo();
		}
		return signatureAlgorithmInfo;
	}

	@Override
	public long getStartX() {
		initSignatureSilently();
		return signature.getStartX();
	}

	@Override
	public long getStartY() {
		initSignatureSilently();
		return signature.getStartY();
	}

	@Override
	public String getSubjectName() {
		if (signatureLayer != null) {
			return signatureLayer.getCertificateSubjectName();
		}
		return subjectName;
	}

	@Override
	public boolean isUsePosition() {
		initSignatureSilently();
		return signature.isUsePosition();
	}

	public boolean isValid() {
		return true;
	}

	private void initSignature() {
		// Only a layer-backed signature without a decoded overlay is read, and the first overlay
		// in the layer data is taken as the signature; a locally built one already has its
		// overlay.
		if (signature == null && signatureLayer != null) {
			OverlayLayerReader reader = new OverlayLayerReader(rawData.getData(), session, null);
			IOverlay[] overlays = reader.getOverlays();
			signature = (SignatureOverlay)overlays[0];
		}
	}

	private void initSignatureSilently() {
		initSignature();
	}

	private void testReadOnly () {
		if(readOnly) {
			throw new SEDNABlueLineException ("Signature is read only");
		}
	}

	@Override
	public void setCertificationValidFrom(final Date certificationValidFrom) {
		testReadOnly();
		this.certificationValidFrom = certificationValidFrom;
	}

	@Override
	public void setCertificationValidTo(final Date certificationValidTo) {
		testReadOnly();
		this.certificationValidTo = certificationValidTo;
	}

	@Override
	public void setCreationDate(final Date creationDate) {
		testReadOnly();
		this.creationDate = creationDate;
	}

	@Override
	public void setEndX(final long endX) {
		testReadOnly();
		// The overlay stores ints, so the long coordinate is narrowed by the cast.
		this.signature.setEndX ((int)endX);
	}

	@Override
	public void setEndY(final long endY) {
		testReadOnly();
		this.signature.setEndY((int)endY);
	}

	public void setFirstPartDoc(final long firstPartDoc) {
		testReadOnly();
		this.signature.setFirstPartDoc ((int)firstPartDoc);
	}

	@Override
	public void setHashAlgorithm(final String hashAlgorithm) {
		testReadOnly();
		this.hashAlgorithm = hashAlgorithm;
	}

	@Override
	public void setImage(final byte[] image) {
		testReadOnly();
		this.signature.setImage (image);
	}

	@Override
	public void setIssuerName(final String issuerName) {
		testReadOnly();
		this.issuerName = issuerName;
	}

	public void setPageNum(final long pageNum) {
		testReadOnly();
		this.signature.setPageNum ((int)pageNum);
	}

	public void setPartCount(final long partCount) {
		testReadOnly();
		this.signature.setPartCount ((int)partCount);
	}

	public void setPartDocNum(final long partDocNum) {
		testReadOnly();
		this.signature.setPartDocNum((int)partDocNum);
	}

	@Override
	public void setSerialNumber(final String serialNumber) {
		testReadOnly();
		this.serialNumber = serialNumber;
	}

	@Override
	public void setSignature(final byte[] signature) {
		testReadOnly();
		this.signature.setSignature(signature);
	}

	@Override
	public void setSignatureAlgorithm(final String signatureAlgorithm) {
		testReadOnly();
		this.signatureAlgorithm = signatureAlgorithm;
	}

	@Override
	public void setSignatureAlgorithmInfo(final String signatureAlgorithmInfo) {
		testReadOnly();
		this.signatureAlgorithmInfo = signatureAlgorithmInfo;
	}

	@Override
	public void setStartX(final long startX) {
		testReadOnly();
		this.signature.setStartX((int)startX);
	}

	@Override
	public void setStartY(final long startY) {
		testReadOnly();
		this.signature.setStartY((int)startY);
	}

	@Override
	public void setSubjectName(final String subjectName) {
		testReadOnly();
		this.subjectName = subjectName;
	}

	@Override
	public void setUsePosition(final boolean usePosition) {
		testReadOnly();
		this.signature.setUsePosition(usePosition);
	}

	protected void synchronizeTree (final AbstractRepresentation parent, final DocumentContext context, final List<Retrievable> newRetrievables) {

		// Runs in three steps: write a dirty overlay into new raw data with an overlay FDE, create
		// and fill the signature layer if none exists, then save the raw data against that layer.
		// The layer must exist before saving, since save targets it.
		if (dirty) {
			rawData = new RawData(new SignatureWriter().write(signature, true));
			rawData.setFde(new OvlFDE().getRawFDE(AbstractDocumentPart.dvt));
		}
		if (signatureLayer == null) {
			try {
				session = context.getSession();
				String ownerId = ((Session)session).getSednaSession().getUser().getSednaId();
				// The new layer's position is the current number of signature layers, so with two
				// present it becomes the third. getIssuerName returns the local field here,
				// because no layer exists yet.
				signatureLayer = parent.getRepresentation().addSignatureLayer(getIssuerName(), ownerId, parent.getRepresentation().getSignatureLayers().size(), 0L);
				signatureLayer.setCertificateIssuerName(this.issuerName);
				signatureLayer.setCertificateSerialNumber(serialNumber);
				signatureLayer.setCertificateSubjectName(subjectName);
				signatureLayer.setCertificateValidFromDate(certificationValidFrom);
				signatureLayer.setCertificateValidToDate(certificationValidTo);
				signatureLayer.setCertSignatureAlgorithm(signatureAlgorithm);
				signatureLayer.setCertSignatureAlgorithmInfo(signatureAlgorithmInfo);
				// Both the start and end content object numbers come from the overlay's first part
				// document.
				signatureLayer.setEndNumberOfContentObject((int)getFirstPartDoc());
				signatureLayer.setSignatureHashAlgorithm(hashAlgorithm);
				signatureLayer.setStartNumberOfContentObject((int)getFirstPartDoc());
			}
			catch (BlueLineException rt) {
				throw rt;
			}   
			catch (RuntimeException rt) {
				throw new SEDNABlueLineException(rt);
			}
		}
		if (dirty) {
			// The flag tells save whether the layer already has storage locators, for example
			// false for a layer just created above.
			rawData.save(context, signatureLayer, newRetrievables, !signatureLayer.getStorageLocators().isEmpty(), null, null, null);
			dirty = false;
		}
	}

	public List<IStorageLocator> getStorageLocators() {
		// Returns an unmodifiable list of new wrappers, each created with
		// ThreeValuedLogic.UNDEFINED; the list is empty while no layer exists.
		if (signatureLayer == null) {
			return Collections.unmodifiableList(new ArrayList<IStorageLocator>());
		}
		else {
			List<IStorageLocator> storageLocators = new ArrayList<IStorageLocator>();
			for(StorageLocator sednaStorageLocator : signatureLayer.getStorageLocators()) {
				storageLocators.add(new BlStorageLocator((Session)session, sednaStorageLocator, ThreeValuedLogic.UNDEFINED));
			}
			return Collections.unmodifiableList(storageLocators);
		}
	}

	public SignatureLayer getSednaObject () {
		return signatureLayer;
	}

	public String getID() {
		return signatureLayer != null ? signatureLayer.getSednaId() : null;
	}




}
