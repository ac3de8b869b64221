package com.sytavia.sedna.client.model;

/**
 * Describes one string table source column.
 */
public interface SourceColumnDescription {
   /**
    * @return the identifier of the attribute definition the column is
    * based on. When <code>null</code>, an expression is the source
    * of the attribute column value.
    */
   String getAttributeDefinitionId();

   /**
    * @return the HEL expression the cell value of the column is
    * based on. <code>Null</code> if not assigned.
    */
   String getExpression();
}
