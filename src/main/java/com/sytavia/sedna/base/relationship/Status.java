package com.sytavia.sedna.base.relationship;

/**
 * The trailing numbers equal each constant's ordinal; inserting or reordering constants would
 * shift them.
 */
public enum Status {
	OPEN, // 0
	CLOSED, // 1
	PREPARED, // 2 // do not use. compound entity status prepared means, meta data are set, but no content assigned. Thus, search element info will be empty.
	DELETED; // 3 - for internal - admin use only. Status Deleted does directly mean, object will be physically deleted.
}
