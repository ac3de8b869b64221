package de.sytavia.doxis4.descriptor.bean;

/**
 * Plain holder of per-object item counts and an average rating. All fields start at zero, and no
 * setter checks its argument, so negative counts are stored as given.
 */
public class AdditionalItemInfoObject {
    private int numberOfCommentItems;
    /**
     * The only non-integer field. Zero is both the default and a possible real average, so an
     * unset rating looks the same as a rating of zero.
     */
    private double averageRating;
    private int numberOfLikeItems;
    private int numberOfThumbnailItems;
    private int numberOfPositionItems;
    private int numberOfUserDefinedAdditionalItems;

    /**
     * @return the numberOfCommentItems
     */
    public int getNumberOfCommentItems() {
        return numberOfCommentItems;
    }

    /**
     * @param numberOfCommentItems the numberOfCommentItems to set
     */
    public void setNumberOfCommentItems(int numberOfCommentItems) {
        // The value is stored without any range check; the same holds for every setter in this
        // class.
        this.numberOfCommentItems = numberOfCommentItems;
    }

    
    
    /**
     * @return the averageRating
     */
    public double getAverageRating() {
        return averageRating;
    }

    /**
     * @param averageRating the averageRating to set
     */
    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    /**
     * @return the numberOfLikeItems
     */
    public int getNumberOfLikeItems() {
        return numberOfLikeItems;
    }

    /**
     * @param numberOfLikeItems the numberOfLikeItems to set
     */
    public void setNumberOfLikeItems(int numberOfLikeItems) {
        this.numberOfLikeItems = numberOfLikeItems;
    }

    /**
     * @return the numberOfThumbnailItems
     */
    public int getNumberOfThumbnailItems() {
        return numberOfThumbnailItems;
    }

    /**
     * @param numberOfThumbnailItems the numberOfThumbnailItems to set
     */
    public void setNumberOfThumbnailItems(int numberOfThumbnailItems) {
        this.numberOfThumbnailItems = numberOfThumbnailItems;
    }

    /**
     * @return the numberOfPositionItems
     */
    public int getNumberOfPositionItems() {
        return numberOfPositionItems;
    }

    /**
     * @param numberOfPositionItems the numberOfPositionItems to set
     */
    public void setNumberOfPositionItems(int numberOfPositionItems) {
        this.numberOfPositionItems = numberOfPositionItems;
    }

    /**
     * @return the numberOfUserDefinedAdditionalItems
     */
    public int getNumberOfUserDefinedAdditionalItems() {
        return numberOfUserDefinedAdditionalItems;
    }

    /**
     * @param numberOfUserDefinedAdditionalItems the numberOfUserDefinedAdditionalItems to set
     */
    public void setNumberOfUserDefinedAdditionalItems(int numberOfUserDefinedAdditionalItems) {
        this.numberOfUserDefinedAdditionalItems = numberOfUserDefinedAdditionalItems;
    }


    
}
