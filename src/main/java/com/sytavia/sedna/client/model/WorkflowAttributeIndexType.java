package com.sytavia.sedna.client.model;

/**
 * Defines how the configured attributes will be stored for
 * searching within the workflow. E. g. for process attributes a horizontal
 * schema on the database will be used. That means a sparse table with lots of
 * columns (every column is an attribute of a process instance). Otherwise the
 * vertical storage means 3 columns (process instance id, attribute name and
 * attribute value). The vertical option is the more generic one and the task
 * attribute is working with it only. There are the values:
 * <dl>
 * <dt>TASK_INDEXED</dt>
 * <dd>TASK attribute, which should be indexed</dd>
 * <dt>TASK</dt>
 * <dd>TASK attribute</dd>
 * <dt>PROCESS</dt>
 * <dd>PROCESS attribute</dd>
 * <dt>PROCESS_INDEXED</dt>
 * <dd>FREE_PROCESS_TABLE</dd>
 * <dt>TASK_VERTICAL</dt>
 * <dd>task attributes, which have a vertical storage design</dd>
 * <dt>TASK_VERTICAL_BLOB</dt>
 * <dd>task attributes, which have a LOB field type and has therefore not been
 * indexed</dd>
 * </dl>
 */
public enum WorkflowAttributeIndexType {

	/**
	 * TASK attribute, which should be indexed
	 */
	TASK_INDEXED,

	/**
	 * TASK attribute
	 */
	TASK,

	/**
	 * PROCESS attribute
	 */
	PROCESS,

	/**
	 * FREE_PROCESS_TABLE
	 */
	PROCESS_INDEXED,

	/**
	 * task attributes, which have a vertical storage design
	 */
	TASK_VERTICAL,

	/**
	 * task attributes, which have a LOB field type and has therefore not been
	 * indexed
	 */
	TASK_VERTICAL_BLOB,

	/**
	 * Attributes, which are stored in a vertical storage design and can be used
	 * for indexed searches. These attributes can be used as process instance
	 * context attributes only.
	 */
	PROCESS_VERTICAL;


	/**
	 * Checks whether this constant denotes a task attribute type, i.e. its name starts with "TASK".
	 */
	public boolean isTaskAttributeIndexType() {
		// This is a case-sensitive prefix test on the constant name. TASK_INDEXED, TASK,
		// TASK_VERTICAL and TASK_VERTICAL_BLOB pass, while all PROCESS* constants fail. Renaming a
		// constant changes its result, and any new constant named TASK... counts as a task type
		// automatically.
		if (this.name() != null && this.name().startsWith("TASK")) {
			return true;
		}
		else {
			// Every constant not starting with "TASK" lands here, including PROCESS_VERTICAL.
			return false;
		}

	}
}
