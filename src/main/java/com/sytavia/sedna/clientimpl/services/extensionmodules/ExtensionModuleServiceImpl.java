/*
 * Manages extension modules, which are stored as documents: it checks whether the content
 * repository that holds them exists, looks them up by querying the EXTENSION_MODULES table,
 * creates or updates one from a file or directory, and deletes one. `find` is built on `search`,
 * and `upload` calls `find` first, so a module with the same type, path and platform is updated
 * and saved again instead of being created anew. `upload` packs the files into a zip on an
 * executor task that writes into a pipe, while the calling thread streams the other end of the
 * pipe into the module's binary. A text summary built by that task is stored only after the task
 * has finished.
 */
package com.sytavia.sedna.clientimpl.services.extensionmodules;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.extensionmodules.ExtensionModuleService;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.ExtensionModule;
import com.sytavia.sedna.client.model.ExtensionModuleCQLExpression;
import com.sytavia.sedna.client.model.Platform;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.text.ComputingUnitsSizeFormat;
import de.sytavia.sst.shared.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Formatter;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.time.DatePrinter;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 *     Implementation of  {@link ExtensionModuleService}.
 * </p>
 * @see ExtensionModuleService
 */
public class ExtensionModuleServiceImpl extends SEDNAService<ExtensionModuleServiceException> implements ExtensionModuleService {

    private static final Log LOG = LogFactory.getLog(ExtensionModuleServiceImpl.class);

    /**
     * Millisecond-precision timestamp used for the last-modified column of the upload summary; it
     * is used from the executor thread.
     */
    private static final DatePrinter FILE_DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS");

    public ExtensionModuleServiceImpl() {
        super(ExtensionModuleServiceException.class);
    }

    @Override
    protected Log getLogger() {
        return LOG;
    }

    @Override
    protected ExtensionModuleServiceException newServiceException(String message, Throwable cause) {
        return new ExtensionModuleServiceException(message, cause);
    }

    /**
     * Only a true result is cached; a false result is checked again on every call, and concurrent
     * callers may each run the lookup until one of them stores true.
     */
    private volatile boolean extensionModulesSupported = false;

    public boolean isSupported() {
        if (extensionModulesSupported) {
            return true;
        }
        SEDNASessionBean session = getSession();
        // The lookup runs through `withCacheModeOff` and is true when `findContentRepository`
        // returns non-null for the fixed id; the assignment both caches and returns the result.
        return extensionModulesSupported = session.withCacheModeOff(() -> null != session.getStorageService().findContentRepository("00000025-0004-9000-0000-000000000002"))
            .booleanValue();
    }

    /**
     * Matches on type, path and platform together; returns null when nothing matches, and the
     * first hit in result order when several do.
     */
    public ExtensionModule find(String type, String path, Platform platform) {
        ExtensionModuleCQLExpression expression = getSession().getExtensionModuleFactory().extensionModuleCQLExpression()
            .type(type).path(path).platform(platform);
        Collection<ExtensionModule> modules = search(expression, null);
        return CollectionUtils.isEmpty(modules) ? null : modules.iterator().next();
    }

    /**
     * Builds `select * from "EXTENSION_MODULES"`, adds ` where ` and the expression's string form
     * when an expression is given, then appends `customCQL` through `appendWithSeparator`. With a
     * null expression, the custom text follows the table name directly. No hits yields an empty
     * set; otherwise it returns a list.
     */
    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    public Collection<ExtensionModule> search(ExtensionModuleCQLExpression expression, String customCQL) {
        StringBuilder query = new StringBuilder();
        query.append("select * from \"").append("EXTENSION_MODULES").append("\"");
        if (expression != null) {
            query.append(" where ").append(expression);
        }
        SEDNASession session = getSession();
        TextUtils.appendWithSeparator(query, customCQL);

        SearchTerms searchTerms = session.getSearchFactory().createSearchTerms(SchemaType.DOCUMENT, null, null);
        // The stream is collected into a list before try-with-resources closes the `SearchResult`,
        // so no document is read after closing.
        try (SearchResult<Document> result = session.getSearchService().search(query.toString(), searchTerms, 0, 0)) {
            List<Document> hits = result.getHits();
            if (CollectionUtils.isEmpty(hits)) {
                return Collections.emptySet();
            }
            return hits.stream().map(doc -> session.getExtensionModuleFactory().createExtensionModule(doc))
                .collect(Collectors.toList());
        }
    }

    public ExtensionModule upload(String type, String modulePath, Platform platform, Path sourcePath)
        throws IOException, InterruptedException {
        // The leading-separator check runs on the normalized path, so a path counts as relative
        // only after normalization.
        modulePath = ExtensionModule.normalizePath(modulePath);
        if (modulePath.startsWith(ExtensionModule.PATH_SEPARATOR)) {
            throw new IllegalArgumentException("module-paths must not start with " + ExtensionModule.PATH_SEPARATOR
                + " (current path: \"" + modulePath + "\")");
        }
        // A null platform becomes `ALL` before the lookup, so it finds modules that were stored
        // with `ALL`.
        if (platform == null) {
            platform = Platform.ALL;
        }
        ExtensionModule module = find(type, modulePath, platform);
        if (module == null) {
            module = getSession().getExtensionModuleFactory().createExtensionModule();
            module.setPath(modulePath);
            module.setType(type);
            module.setPlatform(platform);
        }
        // A `TreeMap` keeps the relative paths sorted, so zip entries and summary lines come out
        // in path order.
        Map<String, Path> files = new TreeMap<>();
        if (Files.isDirectory(sourcePath)) {
            // Follows symbolic links with no depth limit. Only regular visits add entries, so
            // empty subdirectories contribute nothing.
            Files.walkFileTree(sourcePath, EnumSet.of(FileVisitOption.FOLLOW_LINKS), Integer.MAX_VALUE, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    Path relative = sourcePath.relativize(file);
                    // Keys always use "/", whatever the platform separator is; for example,
                    // `lib\a.jar` on Windows becomes `lib/a.jar`.
                    files.put(relative.toString().replace(relative.getFileSystem().getSeparator(), "/"), file);
                    return FileVisitResult.CONTINUE;
                }
            });
            // A directory that contains only empty subdirectories is rejected here too.
            if (files.isEmpty()) {
                throw new IllegalArgumentException("the directory \"" + sourcePath + "\" is empty");
            }
        } else if (Files.isRegularFile(sourcePath)) {
            // A single file is stored under its bare file name, without any directory prefix.
            files.put(sourcePath.getFileName().toString(), sourcePath);
        } else {
            throw new IOException("\"" + sourcePath + "\" doesn't exist or isn't a directory");
        }
        // Filled by the background task and read only after `fileOp` has closed. Its `close` waits
        // for the task, so the summary is complete by the time it is read.
        StringWriter summaryWriter = new StringWriter(0x8000); // 32 kB
        // waits for the background zip task on close and rethrows its failure
        class WaitForComplete implements AutoCloseable {
            /**
             * Stays null if the submit call throws, and in that case `close` waits for nothing.
             */
            Future<?> future;

            @Override
            public void close() throws IOException, InterruptedException {
                if (future != null) {
                    try {
                        future.get();
                    } catch (ExecutionException e) {
                        // Hands the task's underlying cause to `LangUtils.throwTyped` with
                        // `IOException` as the target type, instead of surfacing the
                        // `ExecutionException` wrapper.
                        LangUtils.throwTyped(e.getCause(), IOException.class);
                    }
                }
            }
        }
        // Resources close in reverse order, so `fileOp` waits for the zip task before `pipeOut` is
        // closed here.
        try (PipedOutputStream pipeOut = new PipedOutputStream();
            WaitForComplete fileOp = new WaitForComplete()) {
            // The pipe is connected before the writer starts: a write to an unconnected pipe fails,
            // and the reader would then wait for an end that never comes.
            PipedInputStream pipeIn = new PipedInputStream(pipeOut);
            // Closing the `ZipOutputStream` also closes `pipeOut`, which is what signals end of
            // data to the reader.
            fileOp.future = getTaskExecutor().submit(() -> {
                try (ZipOutputStream zip = new ZipOutputStream(pipeOut)) {
                    try (Formatter summary = new Formatter(summaryWriter)) {
                        ComputingUnitsSizeFormat sizeFormat = ComputingUnitsSizeFormat.getInstance();
                        for (Map.Entry<String, Path> entry : files.entrySet()) {
                            Path file = entry.getValue();
                            long size = Files.size(file);
                            // Each line holds the byte count right-aligned in 10 characters, the
                            // formatted size in parentheses padded to 10, a tab, the timestamp
                            // padded to 30, and then the entry path.
                            summary.format("%10d %10s\t%-30s%s\n", size, '(' + sizeFormat.format(size) + ')',
                                FILE_DATE_FORMAT.format(Files.getLastModifiedTime(file).toMillis()), entry.getKey());
                            ZipEntry zipEntry = new ZipEntry(entry.getKey());
                            zipEntry.setLastModifiedTime(Files.getLastModifiedTime(file));
                            zipEntry.setSize(Files.size(file));
                            zip.putNextEntry(zipEntry);
                            Files.copy(file, zip);
                        }
                    }
                }
                return null;
            });
            // The pipe buffer is bounded, so the writer can only proceed while this thread reads.
            // Consuming the stream here is what lets the task finish.
            try (InputStream bin = pipeIn) {
                module.binary().set(bin);
            }
        }
        // The summary is set after the binary, because only then has the task finished writing it.
        try (Reader summaryReader = new StringReader(summaryWriter.toString())) {
            module.setSummary(summaryReader);
        }
        // Persists the module whether it was found earlier or newly created above.
        module.save();
        return module;
    }

    public void delete(ExtensionModule module) {
        // Modules whose platform is `UNSUPPORTED_ENUM_VALUE` are refused. Otherwise the document
        // is deleted by id, repository id and instance date.
        if (Platform.UNSUPPORTED_ENUM_VALUE == module.getPlatform()) {
            throw new UnsupportedOperationException("extension-modules of unsupported platforms must not be modified");
        }
        getSession().getDocumentService().deleteDocument(module.getId(), module.getContentRepositoryId(), module.getInstanceDate());
    }
}
