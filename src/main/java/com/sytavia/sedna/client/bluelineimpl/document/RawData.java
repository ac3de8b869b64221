/*
 * Holds the raw content of a document part from one of four sources: an in-memory byte array, a
 * local file, a caller stream of known length, or a server object loaded on demand. It hands that
 * content out as bytes, a file or a stream. save pushes the content to the storage service, or
 * registers a predefined locator, and checks that the object now lists the resulting locator.
 * getDataAsStream fetches server content once, keeping it in memory up to the configured file
 * limit and writing it to a temp file beyond that. A caller stream can be handed out only once
 * unless it is first copied to a temp file, which finalize later deletes.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BLDataStore;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.RetrievalResult;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.storageservice.StorageService;
import com.sytavia.sedna.clientimpl.model.ContentObjectInt;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.shared.util.Tools;
import de.sst.tools.BluelineUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RawData {

  private static final Log log = LogFactory.getLog(RawData.class);
  /**
   * In-memory content. It is set by the byte constructor or setData, or filled when getData or
   * getDataAsStream fetches server content that stays under the file limit.
   */
  private byte[] data;
  /**
   * The caller's file. It is read from but never deleted here, unlike tempFile.
   */
  private File inputFile = null;
  private InputStream inputStream=null;
  /**
   * Becomes true once the caller stream has been returned directly. After that, getDataAsStream
   * refuses it, because the stream cannot be read twice.
   */
  private boolean inputStreamUsed = false; 
  /**
   * Created here when server content exceeds the file limit or a caller stream is copied. It is
   * deleted in finalize.
   */
  private File tempFile;
  /**
   * Extra bytes passed to the storage service on save. They are filled from the retrieval result
   * only when loadFde is set.
   */
  private byte[] fde;
  /**
   * Byte count for file and stream sources. Byte-array sources use data.length instead, so this
   * stays 0 for them.
   */
  private long length;
  /**
   * True for content the caller supplies. It stays false for the server-backed constructor, and a
   * successful save clears it.
   */
  private boolean saveRequired = false;
  private Session session;
  private Retrievable retrievable;
  
  private boolean loadFde = false;

  public RawData(byte[] data) {
    this.data = data;
    this.saveRequired = true;
    this.tempFile = null;
  }

  public RawData(File file) throws IOException {
    this.inputFile = file;
    this.length = file.length();
    this.saveRequired = true;
    this.tempFile = null;
  }

  /**
   * The length must be supplied because a stream cannot report its size. save passes it on to the
   * storage service.
   */
  public RawData(InputStream inputStream, long length) throws IOException {
    this.inputStream = inputStream;
    this.length = length;
    this.saveRequired = true;
    this.tempFile = null;
  }

  /**
   * Nothing is loaded here; the server content is fetched on the first getData or getDataAsStream
   * call.
   */
  public RawData(Session session, Retrievable retrievable, boolean loadFde) {
    this.session = session;
    this.retrievable = retrievable;
    this.loadFde = loadFde;
    this.tempFile = null;
  }

  boolean isSaveRequired() {
    return saveRequired;
  }

  public boolean isInputStreamUsed() {
    return inputStreamUsed;
  }

  /**
   * Uploads the content, or attaches a predefined locator, appends sednaObject to newRetrievables,
   * and returns the locator once it is verified. The method is synchronized, as is
   * getDataAsStream(boolean), so the two cannot swap the source fields under each other.
   */
  public synchronized StorageLocator save(DocumentContext context, Retrievable sednaObject,
      List<Retrievable> newRetrievables, boolean replaceStorageLocator, IDataStore dataStore,
      String nameInDataStore, String locatorInfo) {

    InputStream stream = null;
    // External databases are rejected before any stream is opened.
    if (context != null && context.getDatabase() != null && context.getDatabase().isExternal()) {
      throw new SEDNABlueLineException(
          "Archiving failed, because archiving is not supported for external databases");
    }
    try {
      final long len;
      // A byte array's own length wins over the stored length. For example, a 5-byte array passes
      // 5 to the storage service.
      if (data != null) {
        len = data.length;
      } else {
        len = length;
      }

      // Sources are tried in this order: inputFile, then data, then tempFile, then the caller
      // stream. Server-backed content with none of these loaded leaves stream null.
      if (inputFile != null) {
        stream = new FileInputStream(inputFile);
      } else if (data != null) {
        stream = new ByteArrayInputStream(data);
      } else if (tempFile != null) {
        stream = new BufferedInputStream(new FileInputStream(tempFile));
      } else if (inputStream != null)  {
        stream = inputStream;
      }
      
      StorageService storageService = context.getSession().getSednaSession().getStorageService();
      final StorageLocator csbStorageLocator;

      // Three paths follow. A data store plus locator info attaches an existing locator without
      // uploading, and any stream is ignored. A data store or a non-blank name uploads into that
      // target; a name of "  " counts as blank. Otherwise the content is uploaded to the default
      // location.
      if (stream == null && (dataStore == null || locatorInfo == null)) {
        throw new SEDNABlueLineException("Neither content nor predefined storage locator is given");
      } else if (dataStore != null && locatorInfo != null) {
        String csbDataStoreID = ((BLDataStore) dataStore).getSednaObject().getSednaId();
        // A predefined locator can be attached only to a ContentObjectInt; any other retrievable
        // throws.
        if (!(sednaObject instanceof ContentObjectInt)) {
          throw new SEDNABlueLineException("Adding a storage locator is allowed for content objects only");
        }
        try {
          csbStorageLocator = ((ContentObjectInt)sednaObject).addStorageLocator(csbDataStoreID, locatorInfo);
        }
        catch (ObjectCreationFailedException | InvalidSessionException e) {
          throw new SEDNABlueLineException(e);
        }
      } else if (dataStore != null || (nameInDataStore != null && nameInDataStore.trim().length() > 0)) {
        DataStore csbDataStore;
        if (dataStore != null) {
          csbDataStore = ((BLDataStore) dataStore).getSednaObject();
        }
        else {
          csbDataStore = null;
        }
        // replaceStorageLocator chooses a replace over a fresh save. csbDataStore is null when
        // only a name was given.
        if (replaceStorageLocator) {
          csbStorageLocator = storageService.replaceInStorageSystem(
              context.getDatabase().getSednaContentRepository(), sednaObject, stream, len,
              getMimeType(sednaObject), fde, context.getInstanceDate(), 0, csbDataStore, nameInDataStore);
        }
        else {
          csbStorageLocator = storageService.saveInStorageSystem(
              context.getDatabase().getSednaContentRepository(), sednaObject, stream, len,
              getMimeType(sednaObject), fde, context.getInstanceDate(), 0, csbDataStore, nameInDataStore);
        }
      } else {
        if (replaceStorageLocator) {
          csbStorageLocator = storageService.replaceInStorageSystem(
              context.getDatabase().getSednaContentRepository(), sednaObject, stream, len,
              getMimeType(sednaObject), fde, context.getInstanceDate());
        } else {
          csbStorageLocator = storageService.saveInStorageSystem(
              context.getDatabase().getSednaContentRepository(), sednaObject, stream, len,
              getMimeType(sednaObject), fde, context.getInstanceDate());
        }
      }

      // sednaObject is added before the checks below, so it stays in the list even if those checks
      // throw.
      newRetrievables.add(sednaObject);

      // When the uploaded length was 0 and the object also reports 0, the real size is read back
      // from the server. For example, a stream passed in with length 0 gets its true size here. A
      // failure is only logged.
      if (len == 0 && sednaObject.getLength() == 0) {
        try {
          RetrievalResult rr = sednaObject.getRawDataAsRetrievalResult();
          long contLength = rr.getContentLength();
          rr.getInputStream().close();
          sednaObject.setLength(contLength);
        } catch (RuntimeException t) {
          log.error("Error estimating length of content object", t);
        }
      }

      // Both the locator and its locator string must be non-null.
      if (csbStorageLocator != null == false
          || csbStorageLocator.getLocator() != null == false) {
        throw new SEDNABlueLineException(
            "Archiving failed, because the StorageSystem has not created a StorageLocator");
      }
      // The new locator string must match one of the object's locators, compared by string
      // equality.
      if (sednaObject != null) {
        boolean found = false;
        List<StorageLocator> storageLocators = sednaObject.getStorageLocators();
        if (storageLocators == null) {
          throw new SEDNABlueLineException(
              "Archiving failed, because the StorageSystem has not added a StorageLocator list");
        }
        for (StorageLocator sl : storageLocators) {
          if (csbStorageLocator.getLocator().equals(sl.getLocator())) {
            found = true;
          }
        }
        if (!found) {
          throw new SEDNABlueLineException(
              "Archiving failed, because the StorageSystem has not added a StorageLocator");
        }
      }

      // saveRequired is cleared only after the save has been fully verified.
      this.saveRequired = false;
      return csbStorageLocator;

    } catch (ServiceException e) {
      // ServiceException and IOException are logged and wrapped. The finally block still closes
      // any stream opened in this method.
      log.error("Archiving document failed", e);
      throw new SEDNABlueLineException(e);
    } catch (IOException e) {
      log.error("Archiving document failed", e);
      throw new SEDNABlueLineException(e);
    } finally {
      // Closes a stream opened here. A stream passed in by the caller is not closed
      // here.
      if (stream != null && stream != inputStream) {
        try {
          stream.close();
        } catch (RuntimeException x) {
          // ignore
        } catch (IOException x) {
          // ignore
        }
      }
    }
  }

  private String getMimeType(Retrievable content) {
    if (content instanceof ContentObject) {
      return ((ContentObject) content).getMimeType();
    } else {
      return null;
    }
  }

  /**
   * @return data content
   */
  public byte[] getData() {
    // Server content is fetched only when no local source exists. The bytes are cached in data, so
    // later calls return them without another fetch. A BlueLineException passes through unchanged,
    // and other failures are wrapped.
    if (data == null && tempFile == null && inputFile == null && retrievable != null) {
      try {
        if (log.isDebugEnabled()) log.debug("load Annotation/Signature");
        RetrievalResult retrievalResult = retrievable.getRawDataAsRetrievalResult();
        data = retrievalResult.getContent();
        if (log.isDebugEnabled()) log.debug("load Annotation/Signature: received retrieval result ");
        if (loadFde) {
          fde = retrievalResult.getFde();
        }
        return data;
      } catch (BlueLineException e) {
        throw e;
      } catch (RuntimeException e) {
        throw new SEDNABlueLineException(e);
      } catch (IOException e) {
        throw new SEDNABlueLineException(e);
      }
    } else {
      // inputFile is read again on every call and not cached, so the result reflects the file's
      // current contents. The caller stream is never used here, so content that exists only as a
      // stream ends in the final exception.
      if (inputFile != null) {
        try {
          FileInputStream inputStream = new FileInputStream(inputFile);
          byte[] bytes = DocumentPart.read(inputStream);
          inputStream.close();
          return bytes;
        } catch (IOException e) {
          throw new SEDNABlueLineException(e);
        }
      } else if (tempFile != null) {
        try {
          return DocumentPart.read(new FileInputStream(tempFile));
        } catch (FileNotFoundException e) {
          throw new SEDNABlueLineException(e);
        }
      } else if (data != null) {
        return data;
      } else {
        throw new SEDNABlueLineException(
            "It's not possible to fetch raw data from this content object");
      }
    }
  }

  /**
   * @return file with raw data
   */
  public File getDataFile() {
    // Returns only local files. It gives null for byte-array content, stream content and server
    // content that has not been written to a temp file.
    if (inputFile != null) {
      return inputFile;
    } else if (tempFile != null) {
      return tempFile;
    }
    return null;
  }

  /**
   * @return input stream
   */
  protected InputStream getDataAsStream() {
    return getDataAsStream(false);
  }

  /**
   * @return input stream
   */
  protected synchronized InputStream getDataAsStream(boolean copyToTempFile) {
    // File, byte-array and temp-file sources return a new stream on each call. Server content is
    // downloaded once; later calls reach the data or tempFile branch before retrievable.
    if (inputFile != null) {
      try {
        return new FileInputStream(inputFile);
      } catch (IOException e) {
        throw new SEDNABlueLineException(e);
      }
    } else if (data != null) {
      return new ByteArrayInputStream(data);
    } else if (tempFile != null) {
      try {
        return new BufferedInputStream(new FileInputStream(tempFile));
      } catch (FileNotFoundException e) {
        throw new BluelineAdapterException(e);
      }
    } else if (retrievable != null) {
      FileOutputStream fos = null;
      try {
        RetrievalResult retrievalResult = retrievable.getRawDataAsRetrievalResult();
        if (loadFde) {
          fde = retrievalResult.getFde();
        }
        InputStream currentInputStream = retrievalResult.getInputStream();
        try {
          byte[] bytes = new byte[1024];
          int lengthReadBytes;
          int totalLength = 0;
          ByteArrayOutputStream bos = new ByteArrayOutputStream();

          // keep small content in memory, switch to a temp file once the configured limit is exceeded
          while ((lengthReadBytes = currentInputStream.read(bytes)) != -1) {
            if (fos != null) {
              fos.write(bytes, 0, lengthReadBytes);
            } else {
              totalLength += lengthReadBytes;
              // Example: with a limit of 1000 bytes, the first 1024-byte chunk brings totalLength
              // to 1024. A temp file is then created, the still-empty buffer is flushed, and that
              // chunk and every later chunk go to the file. Content at or below the limit stays in
              // data.
              if (totalLength > BLConfig.getArchiv(session.getDocumentServer().getServerKey())
                  .getFileLimit()) {
                tempFile = session.createTempFile();
                fos = new FileOutputStream(tempFile);
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // buffered bytes.
                bos.close();
                fos.write(bos.toByteArray());
                fos.write(bytes, 0, lengthReadBytes);
              } else {
                bos.write(bytes, 0, lengthReadBytes);
              }
            }
          }
          if (fos != null) {
            fos.close();
            fos = null; // avoid closing in finally
            // length is set from the file written here; content kept in memory relies on
            // data.length instead.
            length = tempFile.length();
            return new BufferedInputStream(new FileInputStream(tempFile));
          } else {
            bos.close();
            this.data = bos.toByteArray();
            return new ByteArrayInputStream(data);
          }
        } finally {
          if (currentInputStream != null) {
            currentInputStream.close();
          }
        }
      } catch (RuntimeException e) {
        throw new SEDNABlueLineException(e);
      } catch (IOException e) {
        throw new SEDNABlueLineException(e);
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            log.error("Error closing file", e);
          }
        }
      }
    } else if (inputStream != null)  {
      // The caller stream can be handed out only once. Copying it to a temp file first makes it
      // readable again, because inputStream is cleared and later calls take the tempFile branch.
      if (!inputStreamUsed) {
        if (copyToTempFile == true) {
          try {
            // temp file in the globally configured temp directory
            File tempFile = Tools.createTempFile(new File(BLConfig.getGlobal(null).getTmpDir()),
                ".dat", "15");
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
              BluelineUtils.copyStream(this.inputStream, fos);
            } catch (IOException ex) {
              // A failed copy deletes the partial file, and tempFile and inputStream keep their
              // previous values.
              tempFile.delete();
              throw ex;
            }
            this.tempFile = tempFile;
            this.inputStream = null;
            return new FileInputStream(tempFile);
          }  
          catch (IOException ex) {
              throw new SEDNABlueLineException(ex);
          }
        }
        // The stream is returned itself rather than a copy, so the caller must close it; save's
        // finally block also skips closing this stream.
        inputStreamUsed=true;
        return inputStream;
      }
      else {
        throw new SEDNABlueLineException(
            "It's not possible to fetch raw data from this content object (stream already used)");
      }
    } else {
      throw new SEDNABlueLineException(
          "It's not possible to fetch raw data from this content object");
    }
  }

  /**
   * set data content
   * 
   * @param data
   */
  public void setData(byte[] data) {
    // Clearing inputFile stops the file from taking precedence over the new bytes in getData,
    // getDataAsStream and save. saveRequired is not changed here.
    this.data = data;
    inputFile = null;
  }

  /**
   * @return fde
   */
  public byte[] getFde() {
    return fde;
  }

  /**
   * @param fde
   */
  public void setFde(byte[] fde) {
    this.fde = fde;
  }

  /**
   * remove temp file
   */
  protected void finalize() {
    // Runs at garbage collection and deletes only tempFile, never the caller's inputFile.
    if (tempFile != null) {
      try {
        tempFile.delete();
        tempFile = null;
      } catch (RuntimeException e) {
        // ignore
      }
    }
  }

  public File getOriginalFile() {
    return inputFile;       
  }

  /**
   * @return whether the raw data is given only by an input stream
   */
  public boolean isBasedOnInputStream() {
    // True only for the caller-stream source. Once the stream has been copied to a temp file,
    // inputStream is null and this returns false.
    return data==null && inputFile==null && inputStream !=null;    
  }

  /**
   * @return the guessed mime type from this input stream or <code>null</code> if guessing is not possible.
   * @param fileName The file name used for detecting the mime type.
   */
  public String guessMimeTypeOfStream(String fileName) {
    if (isBasedOnInputStream()) {
      // Wraps the stream in a 16 KB buffer and marks it, so detection can read ahead and then
      // reset. The reset succeeds only if detection reads no more than 16 KB. The wrapped stream
      // replaces the field, so later reads still see the bytes that were read ahead.
      inputStream = new BufferedInputStream(inputStream, 16 * 1024);
      inputStream.mark(16 * 1024);
      String guessedMimeType = BluelineTools.detectMimeType(inputStream, fileName);
      try {
        inputStream.reset();
        return guessedMimeType;
      } catch (IOException e) {
        throw new BlueLineException(e);
      }
    } else {
      log.info("Guessing of mime type is not possible for this input stream");
      return null;
    }
  }

  /**
   * @return true, if it contains <b>possible</b> raw data. The raw data is not loaded from the
   *         server! This is just a check if we have a data (e.g. inputFile) or not!
   */
  public boolean hasContent() {
    // retrievable is not checked, so server-backed content that has not been loaded yet reports
    // false.
    return inputFile != null || tempFile != null || inputStream != null || data != null;
  }

}
