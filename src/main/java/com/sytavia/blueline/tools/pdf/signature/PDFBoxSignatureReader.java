/*
 * Loads a PDF from a file, a stream or a byte array and, in read, stores one information entry per
 * signature dictionary, closing the document when done. A failure of loading or reading becomes a
 * SignatureException that carries only the message text.
 */
package com.sytavia.blueline.tools.pdf.signature;

import com.sytavia.blueline.signature.ISignerInformation;
import com.sytavia.blueline.signature.exceptions.SignatureException;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureInformation;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureReader;
import de.sst.signature.SignatureTools;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

/**
 * Reads the signatures of a PDF with PDFBox when constructed: name, reason, location and date of
 * each, and the signer's certificate data from its CMS signature.
 */
public class PDFBoxSignatureReader implements IPDFSignatureReader {

	private final List<IPDFSignatureInformation> signatures = new ArrayList<>();

	public PDFBoxSignatureReader(File file) {
		try {
			// read takes over the loaded document and closes it; the load is outside its
			// try-with-resources, so a failing load leaves nothing open.
			read(Loader.loadPDF(file));
		}
		catch (IOException e) {
			// The IOException is not attached as the cause; only its message survives.
			throw new SignatureException("Cannot read PDF " + file + ": " + e.getMessage());
		}
	}

	public PDFBoxSignatureReader(InputStream pdfStream) {
		try {
			// The whole stream is read into a memory buffer before parsing.
			read(Loader.loadPDF(new RandomAccessReadBuffer(pdfStream)));
		}
		catch (IOException e) {
			throw new SignatureException("Cannot read PDF: " + e.getMessage());
		}
	}

	public PDFBoxSignatureReader(byte[] pdfByteArray) {
		try {
			read(Loader.loadPDF(pdfByteArray));
		}
		catch (IOException e) {
			throw new SignatureException("Cannot read PDF: " + e.getMessage());
		}
	}

	private void read(PDDocument loaded) throws IOException {
		// The document is closed even when a signature's contents cannot be evaluated.
		try (PDDocument document = loaded) {
			SignatureTools tools = new SignatureTools();
			for (PDSignature signature : document.getSignatureDictionaries()) {
				// Only the first signer is kept; a signature without signers gives null signer
				// data.
				ISignerInformation[] signers = tools.getSignerInformations(signature.getContents());
				// The sign date is converted from Calendar to Date, or stays null when the
				// dictionary has none.
				signatures.add(new PDFSignatureInformation(signature.getName(), signature.getReason(), signature.getLocation(),
						signature.getSignDate() != null ? signature.getSignDate().getTime() : null, signers.length > 0 ? signers[0] : null));
			}
		}
	}

	@Override
	public List<IPDFSignatureInformation> getSignatures() {
		// A read-only view of the list filled by the constructor.
		return Collections.unmodifiableList(signatures);
	}
}
