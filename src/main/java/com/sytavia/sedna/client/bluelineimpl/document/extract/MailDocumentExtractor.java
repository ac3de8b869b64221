/*
 * Imports an e-mail file into representation 0 of the document, either as the whole mail file or
 * as its RTF or plain-text body, and can also add one part per attachment. The constructor picks a
 * message reader from the extension. extractDocumentData chooses the input by the mail import mode
 * in the creation parameters. close releases the descriptor extractors first and then the reader.
 */
package com.sytavia.sedna.client.bluelineimpl.document.extract;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentCreationParameters;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.MailImportMode;
import com.sytavia.blueline.tools.IMessageReader;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public class MailDocumentExtractor extends BaseDocumentExtractor {

	private IDocumentCreationParameters parameters = null;
	private IMessageReader messageReader = null;
	private boolean isEML = false;
	private boolean isMSG = false;
	
	public MailDocumentExtractor(ISession session, IDocument document, String filename, String extension, 
			IDocumentCreationParameters parameters) {
		super(session, document, filename);
		SednaUtil.checkParameterNotNull(parameters, "IDocumentCreationParameters");
		// The extension match ignores case, so ".EML" and ".eml" both set isEML; any other
		// extension leaves both flags false and creates no reader.
		this.isEML = ".eml".equalsIgnoreCase(extension);
		this.isMSG = ".msg".equalsIgnoreCase(extension);
		this.parameters = parameters;

		if (".eml".equalsIgnoreCase(extension)) {
			this.messageReader = BluelineTools.createEMLMessageReader(filename);
		} else if (".msg".equalsIgnoreCase(extension)) {
			this.messageReader = BluelineTools.createMsgMessageReader(filename);
		} 
	}

	@Override
	public void extractDocumentData() {
		
		IRepresentation representation = this.document.getRepresentation(0);
		String type = null;
		if (this.parameters != null) {
			IDocumentImportFilter documentImportFilter = this.session.getDocumentServer().getDocumentImportFilter(2);
			// The mail file itself is passed through only when the requested mode matches the
			// actual extension; for example, mode EML with a .msg file skips this branch and,
			// being neither RTF nor TXT, ends in the final throw.
			if (MailImportMode.EML == this.parameters.getMailImportMode() && this.isEML || 
					MailImportMode.MSG == this.parameters.getMailImportMode() && this.isMSG) {
				documentImportFilter.init(new File(this.filename));
			} else if (MailImportMode.RTF == this.parameters.getMailImportMode()) {
				String rtfBody = this.messageReader.getRTFBody();
				if (rtfBody == null) {
					throw new SEDNABlueLineException("RTF message not found");
				}
				// The body is named after the mail file, so "inbox/note.msg" gives "inbox/note"
				// and the filter sees "inbox/note.rtf"; a name without any dot is used whole.
				String name = this.getFileNameWithoutExtension(this.filename);
				if (name == null) {
					name = this.filename;
				}
				documentImportFilter.init(messageReader.getRTFBodyAsStream(), name + ".rtf");
				type = ".rtf";
			} else if (MailImportMode.TXT == this.parameters.getMailImportMode()) {
				String text = this.messageReader.getTextBody();
				if (text == null) {
					throw new SEDNABlueLineException("TXT message not found");
				}
				String name = this.getFileNameWithoutExtension(this.filename);
				if (name == null) {
					name = this.filename;
				}
				// getBytes() without a charset encodes the text with the platform default charset.
				documentImportFilter.init(new ByteArrayInputStream(text.getBytes()), name + ".txt");
				type = ".txt";
			} else {
				throw new SEDNABlueLineException("Format is not supported");
			}
			// Only the RTF and TXT branches set a type, so a passed-through mail file keeps
			// whatever type the representation already had.
			if (type != null) {
				representation.setType(type);
			}
			IDocumentPart documentPart = null;
			while ((documentPart = documentImportFilter.getNextDocumentPart()) != null) {
				representation.addPartDocument(documentPart);
			}

			if (this.parameters.isExtractMailAttachments()) {
				// Each attachment gets its own new import filter, and only its first part is
				// added; an attachment whose stream is null is skipped, and an unnamed one takes
				// the mail file's name.
				for (int i = 0; i < this.messageReader.getAttachmentCount(); i++) {
					InputStream is = this.messageReader.getAttachment(i);
					if (is != null) {
						String attachmentName = this.messageReader.getAttachmentFileName(i);
						if (attachmentName == null) {
							attachmentName = this.filename;
						}
						IDocumentImportFilter attachmentImportFilter = this.session.getDocumentServer().getDocumentImportFilter(2);
						attachmentImportFilter.init(is, attachmentName);
						IDocumentPart attachmentDocPart = attachmentImportFilter.getNextDocumentPart();
						if (attachmentDocPart != null) {
							representation.addPartDocument(attachmentDocPart);	
						}
					} 
				}
			}
		}	
	}
	
	private String getFileNameWithoutExtension(String fileName) {
		
		if (fileName != null) {
			int index = fileName.lastIndexOf('.');
			if (index != -1) {
				return fileName.substring(0, index);
			}
		}
		return null;
	}
	
	@Override
	public void close() {

		// The descriptor extractors are closed before the reader; any exception from the reader's
		// close is rethrown wrapped in a BlueLineException.
		super.close();
		try {
			if (this.messageReader != null) {
				this.messageReader.close();
			}
		} catch (Exception e) {

			throw new BlueLineException(e);
		}
	}
}
