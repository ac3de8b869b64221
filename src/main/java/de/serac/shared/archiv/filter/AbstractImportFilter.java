package de.serac.shared.archiv.filter;

import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IFDE;
import com.sytavia.blueline.ISerClassFactory;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Common course of the import filters: init reads a file or a stream into document parts, which
 * getNextDocumentPart hands out one by one (null when none is left); close drops what is left. A
 * new init starts over. The parts and their FDEs are made by the Blueline factory the filter was
 * created with.
 */
abstract class AbstractImportFilter implements IDocumentImportFilter {

	/** FDE types of the factory (ISerClassFactory.getFDEInstance). */
	static final int FDE_FAKSIM = 1;

	static final int FDE_ASCII = 2;

	static final int FDE_FILE = 3;

	static final int FDE_EMPTY = 5;

	private final ISerClassFactory factory;

	private final int fdeType;

	private final List<IDocumentPart> parts = new ArrayList<>();

	private int next;

	AbstractImportFilter(ISerClassFactory factory, int fdeType) {
		this.factory = factory;
		this.fdeType = fdeType;
	}

	/**
	 * The parts of the file, which is imported under fileName. The FDEs of this default have no
	 * field for a name, so only a filter whose FDE has one (FileImportFilter) keeps fileName.
	 */
	List<IDocumentPart> createParts(File file, String fileName) {
		return Collections.singletonList(createPart(createFDE(fdeType), file));
	}

	/**
	 * The parts of the content read from the stream, which is imported under fileName; kept as
	 * for a file.
	 */
	List<IDocumentPart> createParts(InputStream in, String fileName) {
		return Collections.singletonList(createPart(createFDE(fdeType), in));
	}

	@Override
	public void close() {
		parts.clear();
		next = 0;
	}

	@Override
	public IDocumentPart getNextDocumentPart() {
		return next < parts.size() ? parts.get(next++) : null;
	}

	@Override
	public void init(File file) {
		init(file, file.getName());
	}

	/**
	 * Without a file name the file's own name is used.
	 */
	@Override
	public void init(File tmpFile, String fileName) {
		close();
		parts.addAll(createParts(tmpFile, fileName != null ? fileName : tmpFile.getName()));
	}

	@Override
	public void init(InputStream rtfBodyAsStream, String attachmentName) {
		close();
		parts.addAll(createParts(rtfBodyAsStream, attachmentName));
	}

	IFDE createFDE(int type) {
		return factory.getFDEInstance(type);
	}

	IDocumentPart createPart(IFDE fde, File file) {
		return factory.getDocumentPartInstance(fde, file);
	}

	IDocumentPart createPart(IFDE fde, InputStream in) {
		return factory.getDocumentPartInstance(fde, in);
	}

	IDocumentPart createPart(IFDE fde, byte[] data) {
		return factory.getDocumentPartInstance(fde, data);
	}
}
