package com.sytavia.sedna.fulltext.extractor;

import com.sytavia.sedna.fulltext.base.FulltextMessageCode;

/**
 * Error codes for text extraction and conversion
 *
 */
public enum TextExtractionErrorCode implements FulltextMessageCode
{

    /**
     * Errors related to I/O operations<br>
     * <i>Resolution</i>: Check what caused the IO problem, it is unlikely that a simple retry of the FTI job will have success.
     */
    IO_ERROR(1),

    /**
     * A parser instance could not be created<br>
     * <i>Resolution</i>: Check what caused the problem within the log file and check the reported parser used.
     */
    PARSER_CREATION_ERROR(2),

    /**
     * <i>Resolution</i>: A parser received data that has not been compatible. Check the other prior error messages and if need fix the data.
     */
    DATA_FORMAT_ERROR(3),

    /**
     * A temporary file could not be created<br>
     * You may check common reasons like insufficient permissions, big temp files and insufficient resources on this machine.
     */
    TMPFILE_CREATION_ERROR(4),

    /**
     * The output file of an external process was not found.
     */
    EXTPROC_OUTPUTFILE_NOT_FOUND(5),

    /**
     * An external process failed with an error,<br>
     * e.g. `Process failed with exit code: 2`
     *
     */
    EXTPROC_FAILED_WITH_ERROR(6),
    
    /**
     * The timeout of an external process expired.<br>
     * <i>Resolution</i>: Check what took that long or increase the timeout
     *
     */
    EXTPROC_TIMEOUT_EXPIRED(7),

    /**
     * The connection to the storage failed.
     *
     */
    STORAGER_CONNECT_ERROR(10),

    /**
     * Reading from the storage failed.<br>
     * you may also check the log message
     *
     */
    STORAGER_READ_ERROR(11),

    /**
     * The file format is not supported.
     *
     */
    UNSUPPORTED_FILE_FORMAT_ERROR(12),

    /**
     * Invalid datalink format
     *
     */
    INVALID_DATALINK(13),

    /**
     * 
     * Datalink type did not match with the configured code paths.
     * 
     */
    INVALID_DATALINKTYPE(14),

    /**
     *
     * The file is too big for the text extraction.
     * 
     */
    FILETOBIG(15),

    /**
     * An error that was handled and tolerated as the rest of the extraction was successful.<br>
     * This can happen for any error code path that knows it will not effect the document itself.
     * 
     */
    TOLERATED_EXTRACTION_ERROR(16),
    
    /**
     * Used if any required precondition is not met or bad configuration
     */
    CONFIGURATION_ERROR(17),
    
    /**
     * A failure that should never happen.
     */
    UNEXPECTED_ERROR(999),
    /**
     * The lone semicolon lets a constant be added above with a trailing comma.
     */
    ;

    /**
     * Numbers are not consecutive: 8 and 9 and everything from 18 to 998 are unused. Nothing here
     * stops two constants from sharing a number.
     */
    private final int number;

    private TextExtractionErrorCode(final int number) {
        this.number = number;
    }

    @Override
    public String category() {
        // All constants share the category FTXTR, so the number alone tells them apart within it.
        return "FTXTR";
    }

    @Override
    public int number() {
        return number;
    }
    
    @Override
    public String toString() {
        // Delegating to asString makes logging and string concatenation print that form rather
        // than the bare constant name.
        return asString();
    }

}
