/*
 * Workflow error codes default their category() to the string "WORKFLOW".
 */
package com.sytavia.sedna.services.workflow;

import com.sytavia.sedna.base.CSBMessageCode;

public interface WorkflowErrorCode extends CSBMessageCode {

  default String category() {
    return "WORKFLOW";
  }

}
