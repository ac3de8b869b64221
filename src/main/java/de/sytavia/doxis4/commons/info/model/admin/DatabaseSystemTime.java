package de.sytavia.doxis4.commons.info.model.admin;

/**
 * The system time a database reported to the admin node, with the database's name.
 */
public class DatabaseSystemTime extends SystemTime {
}
