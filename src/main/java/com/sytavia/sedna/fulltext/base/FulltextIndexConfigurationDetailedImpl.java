/*
 * Holds the full settings of one fulltext index: owner customer, index type, content repository
 * name and id, language codes, copy attributes, fulltext attribute names, partitioning rules,
 * document count class, options, CSB partition count and instance number. Instances come only from
 * the nested builder, because the constructor is private. The builder creates the object up front,
 * each setter writes straight into it, and build hands out that same object, so setters called
 * after build still change it. The getters return the stored arrays and set without copying, and
 * the index identifier is derived from the repository id and the instance number.
 */
package com.sytavia.sedna.fulltext.base;

import com.sytavia.sedna.fulltext.base.util.EnumSetCopy;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

public class FulltextIndexConfigurationDetailedImpl extends FulltextIndexConfigurationImpl implements FulltextIndexConfigurationDetailed {
    private final String customer;
    private final String indexType;
    private final String contentRepositoryId;
    private final String contentRepositoryName;

    /**
     * Stays null until setLanguageCodes is called, unlike the array fields below that start as
     * empty arrays, so getLangCodes can return null.
     */
    private String[] langCodes = null;
    private Field[] copyAttributes = new Field[0];
    private String[] fulltextAttributeNames = new String[0];
    private String[] partioningRules = new String[0];

    /**
     * Defaults used when the builder leaves them unset: LITTLE, no options, one CSB partition and
     * instance number 0.
     */
    private FulltextDocCount docCount = FulltextDocCount.LITTLE;
    private Set<FulltextOption> fulltextOptions = EnumSet.noneOf(FulltextOption.class);
    private int csbPartitionCount = 1;
    private int instanceNum = 0;

    /**
     * Private, so the builder is the only way to create this type; the config id goes to the base
     * class.
     */
    private FulltextIndexConfigurationDetailedImpl(String configId, String customer, String indexType, String contentRepositoryName, String contentRepositoryId) {
        super(configId);
        this.customer = customer;
        this.indexType = indexType;
        this.contentRepositoryName = contentRepositoryName;
        this.contentRepositoryId = contentRepositoryId;
    }


    /**
     * Fluent builder whose setters all return this, so calls can be chained before build.
     */
    public static class FulltextConfigurationBuilder {
        /**
         * Created in the constructor and mutated in place by every setter; build returns this
         * exact instance.
         */
        private final FulltextIndexConfigurationDetailedImpl ftxCfg;

        public FulltextConfigurationBuilder(String customer, String indexType, String contentRepositoryName, String contentRepositoryId) {
            this(null, customer, indexType, contentRepositoryName, contentRepositoryId);
        }

        public FulltextConfigurationBuilder(String uuid, String customer, String indexType, String contentRepositoryName, String contentRepositoryId) {
            // A null uuid is replaced by a fresh random UUID string, which becomes the config id.
            String usedUuid = uuid != null ? uuid : UUID.randomUUID().toString();
            ftxCfg = new FulltextIndexConfigurationDetailedImpl(usedUuid, customer, indexType, contentRepositoryName, contentRepositoryId);
        }

        /**
         * Copies every setting from an existing detailed configuration, but the config id is not
         * copied: the delegated constructor passes null as uuid, so the copy gets a new random id.
         */
        public FulltextConfigurationBuilder(FulltextIndexConfigurationDetailed ftxIdxCfg) {
            this(ftxIdxCfg.getCustomerName(), ftxIdxCfg.getIndexType(), ftxIdxCfg.getContentRepositoryName(), ftxIdxCfg.getContentRepositoryId());
            setCopyAttributes(ftxIdxCfg.getCopyAttributes());
            setLanguageCodes(ftxIdxCfg.getLangCodes());
            setFulltextAttributeNames(ftxIdxCfg.getFulltextAttributeNames());
            setPartitioningRules(ftxIdxCfg.getPartitioningRules());
            setDocCount(ftxIdxCfg.getDocCount());
            setCSBPartitionCount(ftxIdxCfg.getCSBPartitionCount());
            setFulltextOptions(ftxIdxCfg.getFulltextOptions());
            setInstanceNum(ftxIdxCfg.getInstanceNum());
        }

        /**
         * The varargs array is stored by reference, so later changes the caller makes to it show
         * up in the configuration; passing null stores null.
         */
        public FulltextConfigurationBuilder setLanguageCodes(String... languageCodes) {
            ftxCfg.langCodes = languageCodes;
            return this;
        }

        /**
         * toArray builds a new array, so later changes to the collection do not reach the
         * configuration; a null collection throws NullPointerException.
         */
        public FulltextConfigurationBuilder setLanguageCodes(Collection<String> languageCodes) {
            ftxCfg.langCodes = languageCodes.toArray(new String[0]);
            return this;
        }


        /**
         * Same storage rules as the language code setters: the array is kept as given, while the
         * collection overload converts to a new array.
         */
        public FulltextConfigurationBuilder setCopyAttributes(Field... attributeNames) {
            ftxCfg.copyAttributes = attributeNames;
            return this;
        }

        public FulltextConfigurationBuilder setCopyAttributes(Collection<Field> attributeNames) {
            ftxCfg.copyAttributes = attributeNames.toArray(new Field[0]);
            return this;
        }


        public FulltextConfigurationBuilder setFulltextAttributeNames(String... attributeNames) {
            ftxCfg.fulltextAttributeNames = attributeNames;
            return this;
        }

        public FulltextConfigurationBuilder setFulltextAttributeNames(Collection<String> attributeNames) {
            ftxCfg.fulltextAttributeNames = attributeNames.toArray(new String[0]);
            return this;
        }

        public FulltextConfigurationBuilder setPartitioningRules(String... rules) {
            // The field name is spelled partioningRules; getPartitioningRules reads it.
            ftxCfg.partioningRules = rules;
            return this;
        }

        public FulltextConfigurationBuilder setPartitioningRules(Collection<String> rules) {
            ftxCfg.partioningRules = rules.toArray(new String[0]);
            return this;
        }

        public FulltextConfigurationBuilder setDocCount(FulltextDocCount docCount) {
            ftxCfg.docCount = docCount;
            return this;
        }

        /**
         * No range check; any int, including zero or negative, is stored as given.
         */
        public FulltextConfigurationBuilder setCSBPartitionCount(int count) {
            ftxCfg.csbPartitionCount = count;
            return this;
        }

        public FulltextConfigurationBuilder setFulltextOptions(Set<FulltextOption> options) {
            // The given set is not stored itself; the field holds what EnumSetCopy.of returns for
            // FulltextOption.
            ftxCfg.fulltextOptions = EnumSetCopy.of(FulltextOption.class, options);
            return this;
        }

        public FulltextConfigurationBuilder setInstanceNum(int instanceNum) {
            ftxCfg.instanceNum = instanceNum;
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy.
         */
        public FulltextIndexConfigurationDetailed build() {
            return ftxCfg;
        }
    }


    @Override
    public String getIndexIdentifier() {
        // Joins repository id and instance number with an underscore, e.g. id "cr7" and instance 2
        // give "cr7_2", so raising the instance number yields a different identifier for the same
        // repository.
        return contentRepositoryId + "_" + instanceNum;
    }

    @Override
    public String getCustomerName() {
        return customer;
    }

    @Override
    public String getContentRepositoryName() {
        return contentRepositoryName;
    }

    @Override
    public String getContentRepositoryId() {
        return contentRepositoryId;
    }

    @Override
    public String getIndexType() {
        return indexType;
    }

    @Override
    public String[] getLangCodes() {
        return langCodes;
    }

    @Override
    public Field[] getCopyAttributes() {
        return copyAttributes;
    }

    @Override
    public String[] getFulltextAttributeNames() {
        return fulltextAttributeNames;
    }

    @Override
    public String[] getPartitioningRules() {
        return partioningRules;
    }

    @Override
    public FulltextDocCount getDocCount() {
        return docCount;
    }

    @Override
    public Set<FulltextOption> getFulltextOptions() {
        return fulltextOptions;
    }

    @Override
    public int getInstanceNum() {
        return instanceNum;
    }

    /**
     * just print customer and content repository name as debug information.
     */
    @Override
    public String toString() {
        return customer + "/" + contentRepositoryName;
    }

    @Override
    public int getCSBPartitionCount() {
        return csbPartitionCount;
    }

}
