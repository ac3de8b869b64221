/*
 * Carries an information object type's id, name, label and display name and type rules; all five
 * are set once in the constructor and only read afterwards, as there are no setters.
 */
package de.sytavia.doxis4.descriptor.bean;

public class InformationObjectTypeInfoObject {
    private String id;
    private String name;
    private String label;
    private String displayNameRule;
    private String displayTypeRule;


    /**
     * Takes id, name, label, displayNameRule, displayTypeRule in the same order as
     * ClassInfoObject's full constructor, so both are filled the same way.
     */
    public InformationObjectTypeInfoObject(String id, String name,
            String label, String displayNameRule, String displayTypeRule) {
        super();
        this.id = id;
        this.name = name;
        this.label = label;
        this.displayNameRule = displayNameRule;
        this.displayTypeRule = displayTypeRule;
    }
    
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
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

    
}
