/*
 * Data holder with four Long fields: id, fkAward, fkUserChallengeLog and dateCreated. Plain
 * setters and getters store and return them unchanged, with no checks, so each field is null until
 * set.
 */
package com.syderia.idareto;

public class ModelUserAwardLogs {

    /* Class attributes */
    private Long id;
    private Long fkAward;
    private Long fkUserChallengeLog;
    /**
     * Kept as a Long here, while ModelChallenges and ModelLocations keep their dateCreated as a
     * String.
     */
    private Long dateCreated;


    /* Public methods -------------------------------------- */
    /**
     * Setters
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setFkAward(Long fkAward) {
        this.fkAward = fkAward;
    }
    public void setFkUserChallengeLog(Long fkUserChallengeLog) {
        this.fkUserChallengeLog = fkUserChallengeLog;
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
    public Long getFkAward() {
        return fkAward;
    }
    public Long getFkUserChallengeLog() {
        return fkUserChallengeLog;
    }
    public Long getDateCreated() {
        return dateCreated;
    }

}
