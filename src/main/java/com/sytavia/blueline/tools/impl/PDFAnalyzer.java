package com.sytavia.blueline.tools.impl;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.tools.IPDFAnalyzer;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;

/**
 * Reads the document information of a PDF file with PDFBox. The file is opened by the constructor
 * and stays open until close. Creator is the author of the document, creator tool the application
 * that created it, version the PDF version (for example "1.7").
 */
class PDFAnalyzer implements IPDFAnalyzer {

	private final PDDocument document;

	PDFAnalyzer(String filename) {
		try {
			this.document = Loader.loadPDF(new File(filename));
		}
		catch (IOException e) {
			throw new BlueLineException("Cannot read PDF file " + filename, e);
		}
	}

	@Override
	public void close() {
		try {
			document.close();
		}
		catch (IOException e) {
			throw new BlueLineException(e);
		}
	}

	@Override
	public IPDFAnalyzer.IPDFProperties getPDFProperties() {
		return new PDFProperties(document.getDocumentInformation(), Float.toString(document.getVersion()));
	}

	/**
	 * The information dictionary of the document as read when asked for.
	 */
	private static class PDFProperties implements IPDFAnalyzer.IPDFProperties {

		private final PDDocumentInformation info;

		private final String version;

		PDFProperties(PDDocumentInformation info, String version) {
			this.info = info;
			this.version = version;
		}

		@Override
		public Object getCreationDate() {
			return toDate(info.getCreationDate());
		}

		@Override
		public Object getCreator() {
			return info.getAuthor();
		}

		@Override
		public Object getCreatorTool() {
			return info.getCreator();
		}

		@Override
		public Object getKeywords() {
			return info.getKeywords();
		}

		@Override
		public Object getModificationDate() {
			return toDate(info.getModificationDate());
		}

		@Override
		public Object getProducer() {
			return info.getProducer();
		}

		@Override
		public Object getSubject() {
			return info.getSubject();
		}

		@Override
		public Object getTitle() {
			return info.getTitle();
		}

		@Override
		public Object getVersion() {
			return version;
		}

		private static Date toDate(Calendar calendar) {
			return calendar != null ? calendar.getTime() : null;
		}
	}
}
