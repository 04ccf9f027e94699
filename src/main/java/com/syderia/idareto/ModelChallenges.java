/*
 * Data holder for a challenge record. Every field except difficultyLevel is stored exactly as
 * given and returned unchanged by its getter. Only setDifficultyLevel applies a rule: it clamps
 * its input into the range set by the two constants below. Fields start as null, and nothing here
 * fills in defaults.
 */
package com.syderia.idareto;

public class ModelChallenges {

    /* Set up min/max difficulty level score */
    static final Integer difficultyLevelMin = 1;
    static final Integer difficultyLevelMax = 4;

    /* Class attributes */
    private Long id;
    private String name;
    private String description;
    private Integer difficultyLevel;
    private Long fkSkillPrimary;
    private Long fkSkillSecondary;
    /**
     * Kept as Integer rather than Boolean; the class neither checks nor interprets these values.
     */
    private Integer isActive;
    private Integer showCounter;
    private Integer counterMax;
    private Integer showTimer;
    /**
     * No bound is applied here. LayoutTimerBar.initiate caps whatever maximum it receives at 3600
     * seconds.
     */
    private Integer timerMax;
    private String dateCreated;
    private String comments;


    /* Public methods -------------------------------------- */
    /**
     * Setters
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Out-of-range input is clamped rather than rejected. For example, 0 becomes 1, 7 becomes 4,
     * and 3 stays 3.
     */
    public void setDifficultyLevel(Integer difficultyLevel) {
        // The comparison unboxes the argument, so passing null throws a NullPointerException
        // before anything is stored.
        if(difficultyLevel < difficultyLevelMin) {
            this.difficultyLevel = difficultyLevelMin;
        } else if(difficultyLevel > difficultyLevelMax) {
            this.difficultyLevel = difficultyLevelMax;
        } else {
            this.difficultyLevel = difficultyLevel;
        }
    }
    public void setFkSkillPrimary(Long fkSkillPrimary) {
        this.fkSkillPrimary = fkSkillPrimary;
    }
    public void setFkSkillSecondary(Long fkSkillSecondary) {
        this.fkSkillSecondary = fkSkillSecondary;
    }
    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }
    public void setShowCounter(Integer showCounter) {
        this.showCounter = showCounter;
    }
    public void setCounterMax(Integer counterMax) {
        this.counterMax = counterMax;
    }
    public void setShowTimer(Integer showTimer) {
        this.showTimer = showTimer;
    }
    public void setTimerMax(Integer timerMax) {
        this.timerMax = timerMax;
    }
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Getters
     */
    public Long getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public Integer getDifficultyLevel() {
        return difficultyLevel;
    }
    public Long getFkSkillPrimary() {
        return fkSkillPrimary;
    }
    public Long getFkSkillSecondary() {
        return fkSkillSecondary;
    }
    public Integer getIsActive() {
        return isActive;
    }
    public Integer getShowCounter() {
        return showCounter;
    }
    public Integer getCounterMax() {
        return counterMax;
    }
    public Integer getShowTimer() {
        return showTimer;
    }
    public Integer getTimerMax() {
        return timerMax;
    }
    public String getDateCreated() {
        return dateCreated;
    }
    public String getComments() {
        return comments;
    }

}
