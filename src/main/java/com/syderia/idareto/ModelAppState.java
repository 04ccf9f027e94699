package com.syderia.idareto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide singleton holding the state saved in SharedPreferences. loadState must run before
 * the getters, since the fields start null.
 */
public class ModelAppState {

    /**
     * The following variable stores a unique public instance of this
     * class, which works as a singleton.
     *
     */
    private static ModelAppState instance = null;


    /**
     * The following variables store parameters we want to persist
     * in local storage and / or be accessible anywhere.
     *
     */
    private Long location;
    private Long challenge;
    private Integer difficultyLevel;
    private Long challengeAborted;

    /* Set up min/max difficulty level score */
    static final Integer difficultyLevelMin = 1;
    static final Integer difficultyLevelMax = 4;

    /* Exclude flirting challenges from the processing script */
    private Boolean excludeFlirting;

    /* Define if user has been asked about excluding flirting */
    private Boolean hasAskedAboutFlirting;



    /* Constructors -------------------------------------- */
    /** Prevent instance creation outside this class. */
    private ModelAppState() {
    }


    /* Public methods -------------------------------------- */
    /** Get unique instance of this class. */
    public static ModelAppState getInstance() {
        // Lazy creation without locking; callers here use it from the UI thread.
        if(instance == null) {
            instance = new ModelAppState();
        }
        return instance;
    }

    /** Load saved state and set default values if non existing. */
    public void loadState(Context context) {
        // Every field gets a default, so the first run works with nothing stored: ids 0, level 1,
        // both flags false.
        SharedPreferences settings = context.getSharedPreferences("challenge_game", Context.MODE_PRIVATE);
        this.location = settings.getLong("location", 0);
        this.challenge = settings.getLong("challenge", 0);
        this.challengeAborted = settings.getLong("challengeAborted", 0);
        this.difficultyLevel = settings.getInt("difficultyLevel", 1);
        this.excludeFlirting = settings.getBoolean("excludeFlirting", false);
        this.hasAskedAboutFlirting = settings.getBoolean("hasAskedAboutFlirting", false);
    }

    /** Preserve current state. */
    public void saveState (Context context) {
        SharedPreferences settings = context.getSharedPreferences("challenge_game", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Unboxes every field, so saving before loadState, or after setting any field to null,
        // throws a NullPointerException.
        editor.putLong("location", this.location);
        editor.putLong("challenge", this.challenge);
        editor.putLong("challengeAborted", this.challengeAborted);
        editor.putInt("difficultyLevel", this.difficultyLevel);
        editor.putBoolean("excludeFlirting", this.excludeFlirting);
        editor.putBoolean("hasAskedAboutFlirting", this.hasAskedAboutFlirting);
        // commit() writes synchronously and blocks the calling thread until done.
        editor.commit();
    }

    /** Reset the state. */
    public void reset () {
        // Clears only the location and challenge ids; the difficulty level and flirting flags are
        // kept.
        this.location = 0L;
        this.challenge = 0L;
        this.challengeAborted = 0L;
    }

    /**
     * Getters
     */
    public Long getLocation() {
        return this.location;
    }
    public Long getChallenge() {
        return this.challenge;
    }
    public Integer getDifficultyLevel() {
        return this.difficultyLevel;
    }
    public Long getChallengeAborted() {
        return this.challengeAborted;
    }
    public Boolean getExcludeFlirting() {
        return this.excludeFlirting;
    }
    public Boolean getHasAskedAboutFlirting() {
        return this.hasAskedAboutFlirting;
    }

    /**
     * Setters
     */
    public void setLocation(Long location) {
        this.location = location;
    }
    public void setChallenge(Long challenge) {
        this.challenge = challenge;
    }
    public void setDifficultyLevel(Integer difficultyLevel) {
        // Clamps into 1..4, e.g. 0 is stored as 1 and 7 as 4. A null argument throws when unboxed.
        if(difficultyLevel < difficultyLevelMin) {
            this.difficultyLevel = difficultyLevelMin;
        } else if(difficultyLevel > difficultyLevelMax) {
            this.difficultyLevel = difficultyLevelMax;
        } else {
            this.difficultyLevel = difficultyLevel;
        }
    }
    public void setChallengeAborted(Long challengeAborted) {
        this.challengeAborted = challengeAborted;
    }
    public void setExcludeFlirting(Boolean excludeFlirting) {
        this.excludeFlirting = excludeFlirting;
    }
    public void setHasAskedAboutFlirting(Boolean hasAskedAboutFlirting) {
        this.hasAskedAboutFlirting = hasAskedAboutFlirting;
    }
}
