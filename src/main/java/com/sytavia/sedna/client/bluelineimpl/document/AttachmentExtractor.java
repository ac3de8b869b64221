/*
 * Extracts the attachments of a mail file into temporary files and turns each one into a document
 * part through the session's document import filter. A message reader is chosen by file extension
 * (.eml or .msg) and opened lazily by initReader. It is closed and cleared at the end of each
 * hasAttachments or getAttachments call, so every call reopens the file. Each temporary file
 * created is recorded in tmpFiles. close deletes those files and the mail file itself, then marks
 * the object closed, after which any read call throws. finalize runs the same cleanup if close was
 * never called.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAttachmentExtractor;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.tools.IMessageReader;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.shared.util.Tools;
import de.sst.tools.BluelineUtils;
import de.sst.tools.TmpFileCleanupTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AttachmentExtractor
        implements
        IAttachmentExtractor {
    /**
     * Deleted by close along with the temporary files.
     */
    private File mailFile; // .eml or .msg file
    /**
     * Collects the temporary attachment files from every getAttachments call; they are removed
     * only by close or finalize.
     */
    private java.util.List<File> tmpFiles = new java.util.ArrayList<>();
    private IMessageReader reader = null;
    private static final Log LOG = LogFactory.getLog(AttachmentExtractor.class);
    /**
     * Set once by closeWorker; initReader checks it so that a closed extractor refuses further
     * reads.
     */
    private boolean closed = false;
    private ISession session;

    public AttachmentExtractor(ISession session, File mailFile) {
        this.mailFile = mailFile;
        this.session = session;
    }

    /**
     * Opens a reader only when none is open. The extension is taken from the last '.' in the
     * absolute path and compared case-insensitively, so "/tmp/mail.EML" yields ".EML" and an EML
     * reader. Any other extension, or no dot at all, leaves reader null.
     */
    private synchronized void initReader() {
        checkClosed();
        if (mailFile != null && reader == null) {
            int pos = mailFile.getAbsolutePath().lastIndexOf('.');
            if (pos > -1) {
                String extension = mailFile.getAbsolutePath().substring(pos);
                String filename = mailFile.getAbsolutePath();
                if (".eml".equalsIgnoreCase(extension)) {
                    reader = BluelineTools.createEMLMessageReader(filename);
                } else if (".msg".equalsIgnoreCase(extension)) {
                    reader = BluelineTools.createMsgMessageReader(filename);
                }

            }
        }
    }

    private void checkClosed() {
        if (closed)
            throw new SEDNABlueLineException("The IAttachmentExtractor object is already closed");
    }

    public boolean hasAttachments() {
        initReader();
        // If no reader could be opened (null mail file or unrecognized extension), the answer is
        // false.
        boolean hasAttach = (reader != null) ? reader.getAttachmentCount() > 0 : false;
        // Close reader
        try {
            reader.close();
        } catch (Exception e) {
            LOG.info("Closing message reader failed", e);
        }
        // Clearing the reader makes the next call reopen the file through initReader.
        reader = null;
        return hasAttach;
    }

    public List<IDocumentPart> getAttachments() {
        java.util.List<IDocumentPart> rc = new java.util.ArrayList<>();

        initReader();
        if (reader != null)
            try {
                for (int i = 0; i < reader.getAttachmentCount(); i++) {
                    String fileName = reader.getAttachmentFileName(i);
                    // This is the fallback when the attachment has no name or a name without a
                    // dot; "report.pdf" gives ".pdf" instead.
                    String extension = ".dat";
                    if (fileName != null) {
                        int pos = fileName.lastIndexOf('.');
                        if (pos > -1)
                            extension = fileName.substring(pos);
                    }
                    File tmpFile = null;
                    try {
                        tmpFile = Tools.createTempFile(new File(BLConfig.getGlobal(null).getTmpDir()), extension,
                                "14");
                    } catch (IOException e) {
                        throw new SEDNABlueLineException(e);
                    }
                    // Registered as soon as it exists, so close deletes it along with the rest.
                    tmpFiles.add(tmpFile);
                    // Write the attachment into the temporary file
                    try {
                        // The nested try-with-resources closes the output and then the input
                        // stream, even when the copy fails.
                        try (InputStream stream = reader.getAttachment(i)) {
                            try (OutputStream outputStream = new FileOutputStream(tmpFile)) {
                                BluelineUtils.copyStream(stream, outputStream);
                            }
                        }
                    } catch (BlueLineException e) {
                        // BlueLineException propagates unchanged; other I/O errors are wrapped in
                        // SEDNABlueLineException.
                        throw e;
                    } catch (IOException e) {
                        throw new SEDNABlueLineException(e);
                    }
                    // A fresh import filter is fetched for each attachment and initialized with
                    // the temporary file and the attachment's original name. Only the first
                    // document part it yields is added.
                    IDocumentImportFilter filter = session.getDocumentServer()
                            .getDocumentImportFilter(2);
                    filter.init(tmpFile, fileName);
                    rc.add(filter.getNextDocumentPart());
                }
            } finally {
                // Close reader
                try {
                    // This runs even when extraction throws, so the reader is always closed and
                    // cleared; temporary files created before the failure stay in tmpFiles for
                    // close.
                    reader.close();
                } catch (Exception e) {
                    LOG.info("Closing message reader failed", e);
                }
                reader = null;
            }

        return rc;
    }

    /**
     * A file that cannot be deleted is logged and handed to TmpFileCleanupTask for later removal,
     * so close does not fail on it.
     */
    private void deleteFile(File f) {
        if (f != null && f.exists()) {
            if (!f.delete()) {
                LOG.info("Temporary file " + f.getAbsolutePath() + " could not be deleted");
                TmpFileCleanupTask.getInstance().addFile(f.getAbsolutePath());
            }
        }
    }

    private void closeWorker() {
        deleteFile(mailFile);
        for (File f : tmpFiles)
            deleteFile(f);
        closed = true;
    }

    /**
     * Synchronized on the same monitor as initReader, so closing cannot interleave with reader
     * creation.
     */
    public synchronized void close() {
        closeWorker();
    }

    @Override
    protected void finalize() {
        try {
            if (!closed)
                closeWorker();
        } catch (Exception e) {
        }
    }

}
