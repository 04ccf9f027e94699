/*
 * Data holder for one logged challenge. The full constructor fills every field but id. getPoints
 * is the only method that derives a value: it subtracts the stored rating from the stored
 * difficulty level.
 */
package com.syderia.idareto;

public class ModelUserChallengeLogs {

    /* Class attributes */
    private Long id;
    private Long fkChallenge;
    private Long fkLocation;
    private Integer userRating;
    private Integer difficultyLevel;
    private Long dateCreated;

    /* Constructors -------------------------------------- */
    public ModelUserChallengeLogs() {
    }
    /**
     * Sets everything except id, which stays null until setId is called.
     */
    public ModelUserChallengeLogs(Long fkChallenge, Long fkLocation, Integer userRating, Integer difficultyLevel, Long dateCreated) {
        super();
        this.fkChallenge = fkChallenge;
        this.fkLocation = fkLocation;
        this.userRating = userRating;
        this.difficultyLevel = difficultyLevel;
        this.dateCreated = dateCreated;
    }

    /* Public methods -------------------------------------- */
    /**
     * Setters
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setFkChallenge(Long fkChallenge) {
        this.fkChallenge = fkChallenge;
    }
    public void setFkLocation(Long fkLocation) {
        this.fkLocation = fkLocation;
    }
    public void setUserRating(Integer userRating) {
        this.userRating = userRating;
    }
    /**
     * Unlike ModelChallenges.setDifficultyLevel, this setter stores the value without clamping it.
     */
    public void setDifficultyLevel(Integer difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }
    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Getters
     */
    public Long getId() {
        return id;
    }
    public Long getFkChallenge() {
        return fkChallenge;
    }
    public Long getFkLocation() {
        return fkLocation;
    }
    public Integer getUserRating() {
        return userRating;
    }
    public Integer getDifficultyLevel() {
        return difficultyLevel;
    }
    public Long getDateCreated() {
        return dateCreated;
    }

    /**
     * Returns the score that was awarded for completing this challenge.
     * @return Integer
     */
    public Integer getPoints() {
        // Level 4 with rating 1 gives 3 points. A rating above the level gives a negative result,
        // and a null in either field throws a NullPointerException on unboxing.
        return this.difficultyLevel - this.userRating;
    }
}
