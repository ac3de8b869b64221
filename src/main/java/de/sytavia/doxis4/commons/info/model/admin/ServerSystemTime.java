package de.sytavia.doxis4.commons.info.model.admin;

/**
 * The system time a server reported to the admin node, with the server's name.
 */
public class ServerSystemTime extends SystemTime {
}
