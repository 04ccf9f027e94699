/*
 * Holds three Long values, id, fk_challenge and fk_location, set and read through plain accessors
 * with no checks, so each stays null until its setter runs.
 */
package com.syderia.idareto;

public class ModelChaLocXRef {

    /* Class attributes */
    private Long id;
    private Long fk_challenge;
    private Long fk_location;


    /* Public methods -------------------------------------- */
    /**
     * Getters
     */
    public Long getId() {
        return id;
    }

    public Long getFk_challenge() {
        return fk_challenge;
    }

    public Long getFk_location() {
        return fk_location;
    }

    /**
     * Setters
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setFk_challenge(Long fk_challenge) {
        this.fk_challenge = fk_challenge;
    }
    public void setFk_location(Long fk_location) {
        this.fk_location = fk_location;
    }

}
