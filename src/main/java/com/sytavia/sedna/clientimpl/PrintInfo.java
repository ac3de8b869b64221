package com.sytavia.sedna.clientimpl;

import com.sytavia.sedna.clientimpl.services.SEDNAService;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * This class prints some information used by the Doxis4 CSB Java Client Framework:
 * <ul>
 * <li>Doxis4 CSB Java Client Frameware API version</li>
 * <li>Java version</li>
 * <li>Java home directory location</li>
 * <li>Locale</li>
 * <li>Default encoding used for reading and writing files</li>
 * </ul>
 */
public class PrintInfo {

    /**
     * Only whether this call throws decides the output channel. The returned byte count is
     * ignored, so a console with nothing typed still counts as a console.
     */
    public static void main(String[] args) throws Exception {

        // put information about client framework and Java runtime into a string
        final StringBuilder sb = new StringBuilder(1000);
        sb.append("Doxis4 CSB Java Client Frameware " + SEDNAService.API_VERSION.toString() + "\n");
        sb.append("Java version: " + System.getProperty("java.version") + "\n");
        sb.append("Java home: " + System.getProperty("java.home") + "\n");
        sb.append("Locale: " + Locale.getDefault().toLanguageTag() + "\n");
        // There is no trailing newline here, since println adds one and the dialog needs none.
        sb.append("File encoding: " + Charset.defaultCharset().displayName());
        // standard input is only usable when started from a console
        boolean runningFromCommandLine;
        try {
            System.in.available();
            runningFromCommandLine = true;
        } catch (IOException e) {
            runningFromCommandLine = false;
        }
        // Console output goes to standard error, not standard output.
        if (runningFromCommandLine) {
            // show information to command line
            System.err.println(sb.toString());
        } else {
            // show information via message dialog
            JOptionPane.showMessageDialog(null, sb.toString());
        }
    }
}
