/*
 * Carries a class's id, name, label and two display rules; there are no setters, so every value is
 * fixed by one of the two constructors.
 */
package de.sytavia.doxis4.descriptor.bean;

public class ClassInfoObject {
    private String id;
    private String label;
    private String name;
    private String displayNameRule;
    private String displayTypeRule;
    
    /**
     * Arguments run id, name, label while the body assigns label before name, so callers must pass
     * name before label by position.
     */
    public ClassInfoObject(String id, String name, String label, String displayNameRule, String displayTypeRule) {
        this.id = id;
        this.label = label;
        this.name = name;
        this.displayNameRule = displayNameRule;
        this.displayTypeRule = displayTypeRule;
    }
    
    /**
     * blank class Id
     * */
    public ClassInfoObject(String name, String label, String displayNameRule, String displayTypeRule) {
        // The id goes in as null, so getId() returns null for instances built this way.
        this(null, name, label, displayNameRule, displayTypeRule);
    }
    
    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @return the displayNameRule
     */
    public String getDisplayNameRule() {
        return displayNameRule;
    }
    /**
     * @return the displayTypeRule
     */
    public String getDisplayTypeRule() {
        return displayTypeRule;
    }
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    
    
}
