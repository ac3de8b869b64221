/*
 * Holds the state and content access shared by the parts of an archived document. It converts
 * format descriptors between raw bytes and typed FDE objects, caches an ID that is either archived
 * or temporary, and records an optional content link. Linked UNC content is read through the local
 * file system on Windows and through an SMB URL elsewhere, either as a direct stream or as an
 * inclusive byte range copied into memory. Content may also come from a GetRawDataFile.groovy
 * script; its result file is cached until resetScripting and is read whole or by range. MIME types
 * guessed from a file, buffer or stream are checked against the declared type, and a mismatch
 * raises an exception unless a listed equivalence applies.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IFDE;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.ThreeValuedLogic;
import com.sytavia.blueline.imagingservice.IImagingServiceConnector;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.OperatingSystemDetector;
import com.sytavia.sedna.client.bluelineimpl.util.ScriptEngineContainer;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.StorageLocator;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;
import de.serac.bluelineimpl.interfaces.IInternalDocumentPart;
import de.serac.shared.archiv.fde.AsciiFDE;
import de.serac.shared.archiv.fde.EmptyFDE;
import de.serac.shared.archiv.fde.FDE;
import de.serac.shared.archiv.fde.FaksimFDE;
import de.serac.shared.archiv.fde.FileFDE;
import de.serac.shared.archiv.fde.FmtTxtFDE;
import de.serac.shared.archiv.fde.UnknownFDE;
import de.sst.tools.BluelineUtils;
import de.sst.tools.TmpFileCleanupTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jcifs.Config;
import jcifs.smb.SmbFile;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Subclasses supply the content object, length, MIME type, tree synchronisation and index
 * handling. This class adds ID caching, content links, scripted raw-data files and MIME checks on
 * top of the session-bound base object.
 */
public abstract class AbstractDocumentPart extends BluelineObject implements IInternalDocumentPart
{
	private static final long serialVersionUID = 2957961979497132993L;
	/**
	 * A single transformer shared by all parts; it both builds FDE objects from raw bytes and
	 * renders them back.
	 */
	protected static DescriptorValueTransformator_ANSI1252 dvt = new DescriptorValueTransformator_ANSI1252(null);
	public static final String STRICT_RETRIEVAL_PROFILES_SYSTEM_PROPERTY = "de.sytavia.doxis4.client.strictRetrievalProfiles";
	/**
	 * Guards registerSmbHandler so the jcifs URL handler is registered at most once for this
	 * class.
	 */
	private static boolean smbHandlerRegistered = false;
	
	AbstractDocumentPart(){super();}
	AbstractDocumentPart(Session session) {super(session);}
	
	protected String aliasName = null;
	private ContentLinkType contentLinkType = null;
	private String contentLink = null;
	/**
	 * Set by setContentLink; subclasses clear it through resetDirtyFlag.
	 */
	protected boolean dirty = false;
	/**
	 * Filled lazily by generateID with either the archived ID or a temporary one.
	 */
	private String id = null;

	private static final Log LOG = LogFactory.getLog(AbstractDocumentPart.class);
	/**
	 * File returned by the GetRawDataFile script; it is kept until resetScripting runs or a newer
	 * script result replaces it.
	 */
	private File fileFromScripting = null;
	/**
	 * Set only when the script resource is missing, so a script that returned null is run again on
	 * the next call.
	 */
	private boolean scriptingChecked = false;
	
	protected abstract ContentObject getContentObject();
	public File getInputFile(){return null;}
	public abstract long getLength();
	protected abstract String determineMimeType(MimeType[] mimeTypes);

	protected abstract AbstractDocumentPart synchronizeTree(int index, AbstractRepresentation rep, DocumentContext dc, List<Retrievable> storageLocators);

	protected abstract void resetDirtyFlag(int index, AbstractRepresentation representation);
	
	/**
	 * Only FDE implementations carry raw bytes, hence the assertion and cast. The result is Base64
	 * text, while decodeFDE takes raw bytes, so the text must be decoded before it is passed back.
	 */
	protected String encodeFDE(IFDE fde)
	{
		assert fde instanceof FDE;
		byte[] rawFDE = ((FDE)fde).getRawFDE(dvt);
		return new String(Base64.encodeBase64(rawFDE));
	}

	/**
	 * The first two bytes pick the FDE subclass. The four tested pairs exclude each other, so the
	 * test order does not change the result, and any other pair yields an UnknownFDE. An empty
	 * array yields an EmptyFDE without reading any byte. serverKey is used only in the CSB file
	 * branch.
	 */
	public static IFDE decodeFDE(byte[] rawFDE, String serverKey)
	{
		if (rawFDE.length == 0)
		{
			return new EmptyFDE();
		}
		FDE result;
		// Fax mit 2 Byte Index
		if (rawFDE[1] == 0 && rawFDE[0] == 1)
		{
			result = new FaksimFDE(rawFDE, dvt);
		}
		// ASCII mit 2 Byte Index
		else if (rawFDE[0] == 0x30 && rawFDE[1] == 0x31)
		{
			result = new AsciiFDE(rawFDE, dvt);
		}
		// FormattedText mit 2 Byte Index
		else if (rawFDE[0] == 0x30 && rawFDE[1] == 0x35)
		{
			result = new FmtTxtFDE(rawFDE, dvt);
		}
		// CSB-File mit 2 Byte Index
		else if (rawFDE[1] == 0 && rawFDE[0] == 3)
		{
			result = new CSBFileFDE(rawFDE, dvt, serverKey);
			// A blank short format description is filled with a candidate value only when the
			// archive configuration enables that fix; otherwise it stays empty.
			if (((FileFDE)result).isShortFormatDescriptionEmpty() &&
					BLConfig.getArchiv(null).isFileFDESfdFix())
			{
				((FileFDE)result).fillShortFormatDescWithPossibleValue();
			}
		}
		else
		{
			// Ansonsten unbekannt verwenden
			result = new UnknownFDE(rawFDE, dvt);
		}
		return result;
	}
	
	public String getDescriptionAsXML(){
		return "";
	}
	
	/**
	 * An alias name wins over the file name. Otherwise the name is cut after the last backslash
	 * and then after the last slash, so "C:\dir\sub/a.txt" becomes "a.txt". Only separator
	 * positions above 0 are cut, so "/a.txt" comes back unchanged.
	 */
	public String getLongFilename()
	{
		if (aliasName != null)
			return aliasName;
		String name = getFilename();
		if (name != null)
		{
			int pos = name.lastIndexOf('\\');
			if (pos > 0)
				name = name.substring(pos + 1);
			pos = name.lastIndexOf('/');
			if (pos > 0)
				name = name.substring(pos + 1);
		}		
		return name;
	}
	
	@Override
	public abstract String getMimeType();
	public String getServerType(){return "CSB";}
		
	//	Es kann immer nur eine ID haben. Alle Objekte mit gleicher ID verhalten sich gleich. 
	//	Sie benötigen zur Identifizierung nur die ID. Zur Erzeugung der ID sind dann aber
	//	Sessioninformationen notwendig, die hier nicht zur Verfügung stehen.
	//	Hier wird daher - falls das Dokument nicht gespeichert ist - immer eine temporäre, 
	//	intern generierte ID benutzt.
	private synchronized String generateID(){
		// Synchronized, so concurrent callers end up with one ID. getID() is asked first, and a
		// temporary ID is generated only when the part has none.
		if (id == null){
			id = getID();
			if (id == null){
				id = SednaUtil.generateTemporaryId();
			}
		}
		return id;
	}
	
	/**
	 * Returns the cached ID without locking when it is present. Once an ID is cached, a later
	 * archived ID from getID() is not picked up here.
	 */
	public String getTemporaryID(){
		if (id != null)
			return id;
		else
			return generateID();
	}
	
	public abstract void setRepresentation(Representation representation);
	public abstract IImagingServiceConnector getImagingServiceConnector();
	
	/**
	 * Liefert den Aliasnamen des Dokumentteils zurück
	 * @return Aliasname
	 */
	public String getAliasName() {
		return aliasName;
	}
	public abstract boolean isFulltextPropertyChanged();
	
	/**
	 * Depends on getID() alone, never on the cached temporary ID.
	 */
	public boolean isArchived(){
		return getID() != null;
	}
	
	@Override
	public boolean hasLinkedContent() {
		return contentLink != null;
	}
	
	/**
	 * A null type, a null or blank link, and the UNKNOWN type are all rejected before any state
	 * changes, so a failed call keeps the old link. On success the part is marked dirty, and if it
	 * has an owning document the link is copied into that Document's properties; the cast requires
	 * the owner to be a Document.
	 */
	public void setContentLink(ContentLinkType linkType,	String link) {
		if (linkType == null || link == null || link.trim().length() == 0)
		{
			throw new SEDNABlueLineException("LinkType and Link must be set");
		}
		else if (ContentLinkType.UNKNOWN.equals(linkType))
		{
			throw new SEDNABlueLineException("LinkType.UNKNOWN is not allowed");
		}
		dirty = true;
		this.contentLink = link;
		this.contentLinkType = linkType;
		if (getDocument() != null)
		{
			((Document)getDocument()).setContentLinkProperties(linkType, link);
		}
	}
	
	@Override
	public ContentLinkType getContentLinkType() {
		return contentLinkType;
	}
	
	@Override
	public String getContentLink() {
		return contentLink;
	}

	/**
	 * Static and synchronized, so parallel first calls register the handler only once; afterwards
	 * it logs the resulting protocol handler property.
	 */
	private static synchronized void registerSmbHandler(){
		if (!smbHandlerRegistered){
			LOG.debug("Try to register SMB Handler");
			Config.registerSmbURLHandler();
			smbHandlerRegistered = true;
			LOG.debug("SMB Handler registered: " + System.getProperty("java.protocol.handler.pkgs"));
		}
	}

	/**
	 * Only a whole-file request (both bounds negative) on a UNC link gets a direct stream. Off
	 * Windows that is an SMB stream, which may be null; on Windows it is a FileInputStream,
	 * provided the file is readable. Every other case, including ranges and unreadable Windows
	 * files, falls through to getRawDataFromContentLink. That method receives end as its inclusive
	 * last index and either buffers the bytes in memory or throws. The caller must close the
	 * returned stream.
	 */
	public InputStream getRawDataAsStreamFromContentLink(long start, long end) 
	{
		if (start < 0 && end < 0 && ContentLinkType.UNC.equals(contentLinkType))
		{
			if (!OperatingSystemDetector.isWindows())
			{
				return getSmbInputStream();
			}
			else 
			{
				File file = new File(contentLink);
				if (file.exists() && file.canRead()) 
				{
					try {
						return new FileInputStream(file);
					} catch (FileNotFoundException e) {
						throw new SEDNABlueLineException(e);
					}
				}
			}
		}
		// Falls kein vordefinierter Stream verwendet werden kann, wird eine Kopie im Speicher angelegt
		byte[] rawData = getRawDataFromContentLink(start, end);
		return new ByteArrayInputStream(rawData);
	}
	
	/**
	 * Returns null when getSmbFile gives no file; an IOException while opening is wrapped in
	 * SEDNABlueLineException.
	 */
	private InputStream getSmbInputStream() 
	{
		SmbFile smbFile = getSmbFile();
		if(smbFile != null)
		{
			try {
				return smbFile.getInputStream();
			} catch (IOException e) {
				throw new SEDNABlueLineException(e);
			}
		}
		return null;
	}

	private SmbFile getSmbFile() 
	{
		registerSmbHandler();
		String url = contentLink.replace("\\", "/");
		if (null != url){
			try {
				if (!url.startsWith("smb:"))
					url = "smb:"+url;
				return new SmbFile(url);
			} catch (IOException e) {
				throw new SEDNABlueLineException(e);
			}
		}
		return null;
	}
	
	/**
	 * Only UNC links are read: from a local file on Windows and from an SMB file elsewhere.
	 * bytesOffset is the first byte. bytesLength is treated as the inclusive last byte index,
	 * capped at fileLength - 1. A negative offset or a negative bytesLength stands for the start
	 * or the end of the file. URL and UNKNOWN links throw as unsupported, and a missing link type
	 * throws as an internal error.
	 */
	public byte[] getRawDataFromContentLink(long bytesOffset, long bytesLength)
	{
		if (ContentLinkType.UNC.equals(contentLinkType))
		{
			InputStream is = null;
			long fileLength = 0;
			if (!OperatingSystemDetector.isWindows())
			{
				SmbFile smbFile = getSmbFile();
				if(smbFile != null)
				{
					try {
						fileLength = smbFile.length();
						is = smbFile.getInputStream();
					} catch (IOException e) {
						throw new SEDNABlueLineException(e);
					}
				}
			}
			else 
			{
				File file = new File(contentLink);
				// If the Windows file is missing or unreadable, is stays null, which ends in the
				// "not possible" exception below.
				if (file.exists() && file.canRead()) 
				{
					fileLength = file.length();
					try {
						is = new FileInputStream(file);
					} catch (FileNotFoundException e) {
						throw new SEDNABlueLineException(e);
					}
				}
			}
			if (is != null)
			{
				try {
					long pos = bytesOffset;
					if (pos < 0)
					{
						pos = 0;
					}
					long len;
					// Example: for a 100-byte file, offset 10 and bytesLength 19 give len 19 and
					// totalLength 10, which is bytes 10 to 19. A bytesLength of 500 is capped to
					// 99. An empty file read with both bounds negative gives len -1 and
					// totalLength 0, an empty buffer.
					if (bytesLength < 0)
					{
						len = fileLength - 1;
					}
					else
					{
						len = bytesLength;
						if (len > fileLength - 1)
						{
							len = fileLength - 1;
						}
					}
					long totalLength = len - pos + 1; // If pos = 0 and len = 0 then totalLength = 1
					// The data goes into one Java array, so a range longer than Integer.MAX_VALUE
					// bytes is refused before allocation.
					if (totalLength > Integer.MAX_VALUE)
					{
						throw new SEDNABlueLineException("File is too large. Length is: " + totalLength + ", maximum allowed size is: " + Integer.MAX_VALUE);
					}
					byte[] buffer = new byte[(int)totalLength];
					if (pos > 0)
					{
						long remaining = pos;
						while (remaining > 0)
						{
							// skip may return 0 before the end is reached. A single read then
							// either advances one byte or reveals the end of the stream, which
							// stops skipping and leaves the read loop below to report the short
							// file.
							long skipped = is.skip(remaining);
							if (skipped <= 0)
							{
								if (is.read() < 0)
									break;
								skipped = 1;
							}
							remaining -= skipped;
						}
					}
					//read the stream
					int bytesRead = 0;
					// read may return fewer bytes than asked, so the loop runs until the buffer is
					// full or the stream ends. A shortfall is thrown as an exception instead of
					// returning a partly filled buffer.
					while (bytesRead < totalLength)
					{
						int n = is.read(buffer, bytesRead, (int)totalLength - bytesRead);
						if (n < 0)
							break;
						bytesRead += n;
					}
					if (bytesRead < totalLength)
					{
						throw new SEDNABlueLineException("File could not completely be read. Only " + bytesRead + " of " + fileLength + " bytes were read");
					}
					return buffer;
				}
				catch (IOException e) 
				{
					throw new SEDNABlueLineException(e);
				}
				finally 
				{
					// The finally block releases the file or SMB handle whether the read succeeded
					// or threw. A failure while closing is only logged, so it does not replace the
					// result or the original error.
					try {
						is.close();
					} catch (IOException e) {
						LOG.error("Error closing stream", e);
					}
				}
			}
			else
			{
				throw new SEDNABlueLineException("Accessing file " + contentLink + " is not possible");
			}
		}
		else if (ContentLinkType.URL.equals(contentLinkType) || ContentLinkType.UNKNOWN.equals(contentLinkType))
		{
			throw new SEDNABlueLineException("Accessing linked content of type " + contentLinkType + " is not supported");
		}
		else
		{
			throw new SEDNABlueLineException("Internal error: Method must not be called if no linked content is available");
		}
	}
	
	protected abstract void setIndexInt(int baseIndex);
	public abstract boolean isInputStreamUsed();
	/**
	 * Deletes the scripted file and clears both the file and the checked flag, so the next
	 * loadFileFromScripting runs the script again.
	 */
	protected void resetScripting(){
		deleteFileFromScripting();
		fileFromScripting = null;
		scriptingChecked = false;
	}

	/**
	 * load Data from Scripting method GetRawDataFile
	 * @return true if a file was returned from scripting
	 */
	protected boolean loadFileFromScripting(){
		// The guards run in order: a cached file returns true, a known-missing script returns
		// false, then the descriptor check runs. The script is found through the thread context
		// class loader and is bound to the document server, the session, this part and the logger.
		// A File result deletes and replaces any previous file, and is kept even if it does not
		// exist, which is only logged. Any other non-null result throws, and null returns false.
		if (fileFromScripting != null)
			return true;
		if (scriptingChecked) //don't call scripting every time
			return false;
		if (!isRawDataFileDescriptorMatching())
			return false;
		
		URL scriptURL = Thread.currentThread().getContextClassLoader().getResource("GetRawDataFile.groovy");
		
		if (scriptURL == null){
			LOG.debug("GetRawDataFile.groovy not found in scripting");
			scriptingChecked = true;
			return false;
		}
		

		Map<String, Object> binding = new HashMap<>();
		binding.put("documentServer", getDocumentServer());
        binding.put("doxis4Session", getSession());
        binding.put("documentPart", this);
        binding.put("log", LOG);
        Object fileObj = ScriptEngineContainer.run(scriptURL, binding);
        if (fileObj != null){
        	if (fileObj instanceof File){
        		deleteFileFromScripting();
        		fileFromScripting = (File)fileObj;
        		if (!fileFromScripting.exists()){
        			LOG.error("File " + fileFromScripting.getAbsolutePath()+ " was returned from scripting and does not exist");
        		}
        	}
        	else{
        		throw new SEDNABlueLineException("Invalid return value of GetRawDataFile.groovy: " + fileObj.getClass().getName() + ", must be: " + File.class.getName());
        	}
        }
        return fileObj != null;
	}
	
	/**
	 * getRawDataFile only applies when the descriptor is filled or there is no descriptor in scripting method
	 * @return true if there is no descriptor defined in scripting or the descriptor is filled in the document
	 */
	private boolean isRawDataFileDescriptorMatching(){
		// Without a session the check fails, and a part with no document counts as matching. If no
		// descriptor name is configured for GetRawDataFile it also matches. Otherwise the name is
		// looked up as a regular descriptor, then as an internal one, and it matches only when the
		// document holds a value for it; a name that resolves to nothing does not match.
		if (getSession() == null)
			return false;
		if (getDocument() == null) //no doc -> doc-part
			return true;
		String descName = BLConfig.getScripting(getSession().getServerKey()).getDescriptorName("GetRawDataFile");
		if (descName == null)
			return true;
		
		IDescriptor desc = getServer().getDescriptorForName(session, descName);
		if (desc == null)
			desc = getServer().getInternalDescriptor(session, descName);
		if (desc != null){
			IValueDescriptor valDesc = getDocument().getDescriptor(desc);
			return valDesc != null;
		}
		return false;
	}
	
	private void checkRangeRequest(long from, long to) {
		// Negative bounds mean open ends, so only two non-negative bounds with to below from are
		// rejected. For example 5-3 throws, while -1..3 and 5..-1 pass.
		if (from>=0 && to>=0 && to<from) 
			throw new SEDNABlueLineException("The range request header "+from+"-"+to+" is not a valid byte range specifier");
	}

	/**
	 * Bounds are inclusive byte positions. -1..5 copies from start 0 with count 6, and 10..19
	 * gives count 10. A negative to passes count -1. The whole file is copied only when from is at
	 * most 0 and to is negative. Returns null when no scripted file is loaded.
	 */
	protected byte[] getRawDataFromFile(long from, long to) {
		checkRangeRequest(from, to);
		if (fileFromScripting == null) {
			LOG.error("fileFromScripting is null");
			return null;
		}
		try (FileInputStream is = new FileInputStream(fileFromScripting);
				ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
			if (from>0 || to>=0) { //do we have to extract a part of rawData?
				long start = from < 0 ? 0 : from;
				long count = to<0 ? -1 : to-start+1;
				BluelineUtils.copyLarge(is, bos, start, count);
			} else {
				BluelineUtils.copyStream(is, bos);
			}
    		return bos.toByteArray();
        } catch (IOException e) {
        	LOG.error("Reading file failed", e);
        	throw new SEDNABlueLineException(e);
        }
	}

	/**
	 * A range is read into memory through getRawDataFromFile. A whole-file request opens the file
	 * directly and leaves that stream for the caller to close. Returns null when no scripted file
	 * is loaded.
	 */
	protected InputStream getRawDataAsStreamFromFile(long from, long to) {
		checkRangeRequest(from, to);
		if (fileFromScripting == null) {
			LOG.error("fileFromScripting is null");
			return null;
		}
		try {
			if (from>0 || to>=0) {
				byte[] bytes = getRawDataFromFile(from, to);
				return new ByteArrayInputStream(bytes);
			}
			return new FileInputStream(fileFromScripting);
        } catch (FileNotFoundException e) {
        	LOG.error("Reading file failed", e);
        	throw new SEDNABlueLineException(e);
        }
	}

	/**
	 * When the file cannot be deleted right away, its path is queued with the temporary-file
	 * cleanup task.
	 */
	protected void deleteFileFromScripting() {
		if (fileFromScripting != null && fileFromScripting.exists()){
			if (!fileFromScripting.delete()){
				TmpFileCleanupTask.getInstance().addFile(fileFromScripting.getAbsolutePath());
				fileFromScripting = null;
			}
		}
	}

	public File getNewFile() {
		return null;
	}

	public boolean isNewDocumentPart() {
		return false;
	}
	
	/**
	 * Reports the storage locator to the document
	 */
	protected void reportStorageLocator(StorageLocator sl){
		// The locator reaches the owner only when the owner is a Document and the locator is
		// non-null; otherwise it is dropped.
		IDocument doc = getDocument();
		if (doc instanceof Document && sl != null)
			((Document)doc).reportStorageLocator(sl);
	}
	
	/**
	 * Returns UNDEFINED when there is no Document owner or no locator to ask about.
	 */
	protected ThreeValuedLogic isSingleInstanceLocator(StorageLocator sl){
		IDocument doc = getDocument();
		if (doc instanceof Document && sl != null)
			return ((Document)doc).isSingleInstanceLocator(sl);
		return ThreeValuedLogic.UNDEFINED;
	}

	abstract void checkDocumentContent(Document document, DocumentContext op, boolean checkFile);

	/**
	 * Tries three sources in order: the data file, then an in-memory buffer that is not
	 * stream-based, then the stream, but only when handleStreams is set. Each guess is checked
	 * against getMimeType() and may throw on mismatch, except a buffer guess made without a
	 * filename. The guess is returned either way. A "Stream Closed" failure is rethrown as an
	 * already-read stream error that names this part's index.
	 */
	protected String guessMimeType(RawData rawData, boolean handleStreams) {
		if (rawData == null)
			return null;
		String guessedMimeType = null;
		File file = rawData.getDataFile();
		if (file != null) {
			// use file detection
			guessedMimeType = BluelineTools.detectMimeType(file);
			compareMimeTypes(getMimeType(), guessedMimeType);
		} else if (!rawData.isBasedOnInputStream() && rawData.getData() != null) {
			// use buffer detection
			guessedMimeType = BluelineTools.detectMimeType(rawData.getData(), getFilename());
			// only compare if filename is set
			if (getFilename() != null) {
				compareMimeTypes(getMimeType(), guessedMimeType);
			}
		} else if (handleStreams && rawData.isBasedOnInputStream()) {
			// use stream detection
			try {
				guessedMimeType = rawData.guessMimeTypeOfStream(getFilename());
			} catch (BlueLineException e) {
				if ("Stream Closed".equals(e.getMessage())) {
					throw new BlueLineException("Input stream of part document with index: "+getIndex()+" already read", e);
				} else {
					throw e;
				}
			}
			if (guessedMimeType != null) {
				compareMimeTypes(getMimeType(), guessedMimeType);
			}
		}
		return guessedMimeType;
	}
	
	/**
	 * Allows a declared application/octet-stream when the guess agrees with the file extension:
	 * bmp, csv, or vcf for either vcard variant. The extension check ignores case and surrounding
	 * blanks. Without a filename nothing is allowed.
	 */
	private boolean isBitmap(String mimeType, String guessedMimeType) {
		if(getFilename()==null) 
			return false;
		String lowercaseFileName = getFilename().toLowerCase().trim(); //lowercase for case-insensitive extension checks
		return "application/octet-stream".equals(mimeType)
			&& ("image/bmp".equals(guessedMimeType)       && lowercaseFileName.endsWith(".bmp")
			 || "text/csv".equals(guessedMimeType)        && lowercaseFileName.endsWith(".csv")
			 || "text/vcard".equals(guessedMimeType)      && lowercaseFileName.endsWith(".vcf")
			 || "text/x-vcard".equals(guessedMimeType)    && lowercaseFileName.endsWith(".vcf")
			 );
	}
	
	/**
	 * Allows octet-stream when there is no filename or the name has no dot, unless the guess
	 * contains "-tika-". guessedMimeType must not be null here, and compareMimeTypes ensures that.
	 */
	private boolean isWithoutExtension(String mimeType, String guessedMimeType) {
		return "application/octet-stream".equals(mimeType) && (getFilename()==null || !getFilename().contains(".")) && !guessedMimeType.contains("-tika-");
	}
	
	/**
	 * Accepts Office equivalences. A template guess matches the presentation type with the same
	 * suffix, so "application/vnd.ms-powerpoint.template.macroEnabled.12" matches
	 * "application/vnd.ms-powerpoint.presentation.macroEnabled.12". The tika OOXML guess matches
	 * any openxmlformats type, the tika msoffice guess matches Word, Excel or PowerPoint, and the
	 * two Access spellings match each other.
	 */
	private boolean isPowerpoint(String mimeType, String guessedMimeType) {
		return	guessedMimeType.replace("application/vnd.ms-powerpoint.template.", "application/vnd.ms-powerpoint.presentation.").equalsIgnoreCase(mimeType)
			|| (	"application/x-tika-ooxml"	.equalsIgnoreCase(guessedMimeType) && mimeType != null && mimeType.startsWith("application/vnd.openxmlformats-officedocument."))
			|| (	"application/x-tika-msoffice".equalsIgnoreCase(guessedMimeType)
					&& (	"application/msword".equals(mimeType) || "application/vnd.ms-excel".equals(mimeType) || "application/vnd.ms-powerpoint".equals(mimeType))
				)
			|| (	"application/x-msaccess".equalsIgnoreCase(guessedMimeType) && "application/vnd.ms-access".equalsIgnoreCase(mimeType))
		;
	}
	
	/**
	 * Checks that the mime type of the content object matches the guessed mime type of the file
	 * @param mimeType
	 * @param guessedMimeType
	 * @throws SEDNABlueLineException when not equal
	 */
	private void compareMimeTypes(String mimeType, String guessedMimeType) 
	{
		// A null guess never fails. Otherwise the check passes on a case-insensitive match, on
		// application/xml guessed for a declared text/xml, or when any of the three tolerance
		// checks applies. Anything else throws with the error codes shown.
		if (guessedMimeType != null && !guessedMimeType.equalsIgnoreCase(mimeType) &&
				!("application/xml".equals(guessedMimeType) && "text/xml".equals(mimeType)) && 
				!isBitmap(mimeType, guessedMimeType) &&
				!isWithoutExtension(mimeType, guessedMimeType) &&
				!isPowerpoint(mimeType, guessedMimeType)) 
		{
			throw new SEDNABlueLineException("The mime type '"+mimeType+"' of the content object does not match the mime type '"+guessedMimeType+"' of the file", 3, 10004, 0);
		}
	}
}
