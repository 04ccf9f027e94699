/*
 * Stores the app's catalogue of challenges, locations, skills and awards, plus the user's
 * challenge and award logs, in one SQLite database. The open-helper callbacks build seven tables
 * and fill the five catalogue tables by executing a bundled SQL script. An upgrade rebuilds and
 * refills only those five, so the two log tables and their rows stay in place. Each query method
 * concatenates its arguments into SQL text, reads rows with a cursor and copies columns into model
 * objects by position. Writes go only to the log tables, and the chart methods group those logs
 * into time-bucketed series.
 */
package com.syderia.idareto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Each public method gets the database from the helper itself and closes the cursor and database
 * before returning, so callers never hold a cursor or connection and may call methods in any
 * order; results are plain values, lists or model objects filled from the query rows.
 */
public class HelperDb extends SQLiteOpenHelper {

    /**
     * Tag for every log line written by this class; all of them use verbose level.
     */
    private static final String LOG = "HelperDb";

    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which drops,
     * recreates and refills the catalogue tables.
     */
    public static final int DATABASE_VERSION = 3;
    /**
     * Name of the database file the helper opens, or creates on first use, in the app's database
     * directory.
     */
    public static final String DATABASE_NAME = "IDareTo";

    // General table fields
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_DATE_CREATED = "date_created";
    private static final String KEY_COMMENTS = "comments";
    private static final String KEY_IS_ACTIVE = "is_active";

    // Table specific fields
    private static final String KEY_FK_CHALLENGE = "fk_challenge";
    private static final String KEY_FK_LOCATION = "fk_location";
    private static final String KEY_FK_PARENT = "fk_parent";
    private static final String KEY_FK_AWARD = "fk_award";
    private static final String KEY_FK_SKILL = "fk_skill";
    private static final String KEY_FK_USER_CHALLENGE_LOG = "fk_user_challenge_log";
    private static final String KEY_FK_SKILL_PRIMARY = "fk_skill_primary";
    private static final String KEY_FK_SKILL_SECONDARY = "fk_skill_secondary";
    private static final String KEY_USER_RATING = "user_rating";
    private static final String KEY_DIFFICULTY_LEVEL = "difficulty_level";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_ICON = "icon";
    private static final String KEY_ICON_BREADCRUMBS = "icon_breadcrumbs";
    private static final String KEY_ICON_SMALL = "icon_small";
    private static final String KEY_IS_SELECTABLE = "is_selectable";
    private static final String KEY_SORT_PRIORITY = "sort_priority";
    private static final String KEY_SHOW_COUNTER = "show_counter";
    private static final String KEY_COUNTER_MAX = "counter_max";
    private static final String KEY_SHOW_TIMER = "show_timer";
    private static final String KEY_TIMER_MAX = "timer_max";

    // TABLE NAMES
    private static final String TABLE_AWARDS = "awards";
    private static final String TABLE_CHA_LOC_X_REF = "cha_loc_x_ref";
    private static final String TABLE_CHALLENGES = "challenges";
    private static final String TABLE_LOCATIONS = "locations";
    private static final String TABLE_SKILLS = "skills";
    private static final String TABLE_USER_AWARD_LOGS = "user_award_logs";
    private static final String TABLE_USER_CHALLENGE_LOGS = "user_challenge_logs";

    // CREATE TABLE QUERIES
    private static final String CREATE_TABLE_AWARDS = "CREATE TABLE " + TABLE_AWARDS +
            "(" + KEY_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            KEY_ICON + " TEXT NOT NULL," +
            KEY_ICON_SMALL + " TEXT NOT NULL," +
            KEY_FK_SKILL + " INTEGER NOT NULL," +
            KEY_LEVEL + " INTEGER NOT NULL)";
    /**
     * Links challenges to locations many-to-many; generatedChallenge filters challenges through
     * this table by location.
     */
    private static final String CREATE_TABLE_CHA_LOC_X_REF = "CREATE TABLE " + TABLE_CHA_LOC_X_REF +
            "(" + KEY_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            KEY_FK_CHALLENGE + " INTEGER NOT NULL," +
            KEY_FK_LOCATION + " INTEGER NOT NULL)";
    /**
     * The declared column order fixes the positions 0 to 12 that loadChallenge and
     * generatedChallenge read, so inserting a column anywhere but the end would shift those reads.
     */
    private static final String CREATE_TABLE_CHALLENGES = "CREATE TABLE " + TABLE_CHALLENGES +
            "(" + KEY_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            KEY_NAME + " TEXT NOT NULL," +
            KEY_DESCRIPTION + " TEXT NOT NULL," +
            KEY_DIFFICULTY_LEVEL + " INTEGER NOT NULL," +
            KEY_FK_SKILL_PRIMARY + " INTEGER NOT NULL," +
            KEY_FK_SKILL_SECONDARY + " INTEGER," +
            KEY_IS_ACTIVE + " INTEGER NOT NULL," +
            KEY_SHOW_COUNTER + " INTEGER NOT NULL," +
            KEY_COUNTER_MAX + " INTEGER," +
            KEY_SHOW_TIMER + " INTEGER NOT NULL," +
            KEY_TIMER_MAX + " INTEGER," +
            KEY_DATE_CREATED + " TEXT NOT NULL," +
            KEY_COMMENTS + " TEXT" + ")";
    /**
     * Column order fixes the positions 0 to 10 read by the three location loaders; fk_parent is
     * nullable, and a NULL marks a top-level location for loadModels.
     */
    private static final String CREATE_TABLE_LOCATIONS = "CREATE TABLE " + TABLE_LOCATIONS +
            "(" + KEY_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            KEY_NAME + " TEXT NOT NULL," +
            KEY_IS_SELECTABLE + " INTEGER NOT NULL," +
            KEY_FK_PARENT + " INTEGER," +
            KEY_IS_ACTIVE + " INTEGER," +
            KEY_ICON + " TEXT NOT NULL," +
            KEY_ICON_BREADCRUMBS + " TEXT NOT NULL," +
            KEY_ICON_SMALL + " TEXT NOT NULL," +
            KEY_DATE_CREATED + " TEXT NOT NULL," +
            KEY_SORT_PRIORITY + " INTEGER NOT NULL," +
            KEY_COMMENTS + " TEXT" + ")";
    /**
     * Column order fixes the positions 0 to 6 read by loadSkill and getSkills.
     */
    private static final String CREATE_TABLE_SKILLS = "CREATE TABLE " + TABLE_SKILLS +
            "(" + KEY_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            KEY_NAME + " TEXT NOT NULL," +
            KEY_DESCRIPTION + " TEXT NOT NULL," +
            KEY_ICON + " TEXT NOT NULL," +
            KEY_ICON_SMALL + " TEXT NOT NULL," +
            KEY_SORT_PRIORITY + " INTEGER NOT NULL," +
            KEY_COMMENTS + " TEXT" + ")";
    /**
     * Unlike the catalogue tables, date_created here is an INTEGER, and this table is not dropped
     * on upgrade.
     */
    private static final String CREATE_TABLE_USER_AWARD_LOGS = "CREATE TABLE " + TABLE_USER_AWARD_LOGS +
            "(" + KEY_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            KEY_FK_AWARD + " INTEGER NOT NULL," +
            KEY_FK_USER_CHALLENGE_LOG + " INTEGER NOT NULL," +
            KEY_DATE_CREATED + " INTEGER NOT NULL)";
    /**
     * date_created is an integer timestamp here, compared numerically by the range and chart
     * queries and read back with getLong; difficulty_level minus user_rating is the value the
     * chart methods plot.
     */
    private static final String CREATE_TABLE_USER_CHALLENGE_LOGS = "CREATE TABLE " + TABLE_USER_CHALLENGE_LOGS +
            "(" + KEY_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            KEY_FK_CHALLENGE + " INTEGER NOT NULL," +
            KEY_FK_LOCATION + " INTEGER NOT NULL," +
            KEY_USER_RATING + " INTEGER NOT NULL," +
            KEY_DIFFICULTY_LEVEL + " INTEGER NOT NULL," +
            KEY_DATE_CREATED + " INTEGER NOT NULL)";

    // Other variables
    Context context;

    /**
     * The helper opens lazily: nothing is created until the first getReadableDatabase or
     * getWritableDatabase call, and that call is what triggers onCreate or onUpgrade.
     */
    public HelperDb(Context context) {
        // A null factory selects the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept so doInsert can read the bundled SQL file, which needs a Context.
        this.context = context;
    }

    /**
     * Runs once, when the database file does not yet exist; the tables must exist before doInsert
     * runs because the script inserts into them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v(LOG, " onCreate() start.");

        // Create the database schema
        db.execSQL(CREATE_TABLE_AWARDS);
        db.execSQL(CREATE_TABLE_CHA_LOC_X_REF);
        db.execSQL(CREATE_TABLE_CHALLENGES);
        db.execSQL(CREATE_TABLE_LOCATIONS);
        db.execSQL(CREATE_TABLE_SKILLS);
        db.execSQL(CREATE_TABLE_USER_AWARD_LOGS);
        db.execSQL(CREATE_TABLE_USER_CHALLENGE_LOGS);

        // Runs inside the helper's creation transaction; a failed script read is only logged, so
        // the catalogue tables can end up empty while the database still counts as created at the
        // current version.
        doInsert(db);
    }

    /**
     * Called when the stored version is lower than DATABASE_VERSION; oldVersion and newVersion are
     * not consulted, so every upgrade path does the same full rebuild of the five catalogue
     * tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(LOG, " onUpdate() start.");

        // Drop only the app data tables, the user log tables are kept.

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AWARDS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHA_LOC_X_REF);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHALLENGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SKILLS);

        // Recreate the database schema

        db.execSQL(CREATE_TABLE_AWARDS);
        // The drops above must come first: a plain CREATE TABLE fails if the table still exists,
        // and IF EXISTS lets the drops run even when a table is missing.
        db.execSQL(CREATE_TABLE_CHA_LOC_X_REF);
        db.execSQL(CREATE_TABLE_CHALLENGES);
        db.execSQL(CREATE_TABLE_LOCATIONS);
        db.execSQL(CREATE_TABLE_SKILLS);

        // The refill must follow the recreation; surviving log rows keep their fk_challenge,
        // fk_location and fk_award values, which only point at the right rows if the refilled rows
        // carry the same ids.
        doInsert(db);
    }

    /**
     * Splits the script text on every semicolon and executes each non-blank piece as its own
     * statement, so a semicolon inside a quoted value would cut that statement in two. A failing
     * statement is logged and the rest still run. A failure reading the file is logged and leaves
     * the tables unfilled.
     */
    private void doInsert(SQLiteDatabase db) {
        // Populate the tables with data
        String FILE_APP_DATA_SQL = "sql/app_data_v3.sql";    // Version 3 of the app data
        // Read file and execute queries in it
        try {
            // Store file data in string variable and explode on ;
            String[] sql_list = HelperFile.getStringFromFile(context, FILE_APP_DATA_SQL).split(";");
            // Loop over each field in the list
            for (String single_insert_sql : sql_list) {
                // Skips blank pieces, such as the text after the final semicolon or between two
                // semicolons in a row.
                if (single_insert_sql.trim().length() > 0) {
                    try {
                        // A failing statement is logged and skipped
                        db.execSQL(single_insert_sql);
                    } catch (SQLException exSQL) {
                        Log.v(LOG, "There was an error executing '" + single_insert_sql + "'");
                    }
                }
            }
            // Logged after the loop even when some statements failed above.
            Log.v(LOG, " External SQL data successfully inserted.");
        } catch (Exception ex) {
            // Catches any exception, including a missing file, so creation or upgrade does not
            // fail because of the script.
            Log.v(LOG, " There was an error reading or executing sql from file '" + FILE_APP_DATA_SQL + "'");
        }
    }

    /**
     * Writes one challenge log row from the model's fields; _id is left out so SQLite assigns it.
     */
    public void save(ModelUserChallengeLogs modelUserChallengeLogs) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Insert all properties of the model
        values.put(KEY_FK_CHALLENGE, modelUserChallengeLogs.getFkChallenge());
        values.put(KEY_FK_LOCATION, modelUserChallengeLogs.getFkLocation());
        values.put(KEY_USER_RATING, modelUserChallengeLogs.getUserRating());
        values.put(KEY_DIFFICULTY_LEVEL, modelUserChallengeLogs.getDifficultyLevel());
        values.put(KEY_DATE_CREATED, modelUserChallengeLogs.getDateCreated());

        // Insert into the database and get new id of created record
        Long id = db.insert(TABLE_USER_CHALLENGE_LOGS, null, values);

        // Close database
        db.close();

        // If successful update the id of the model so it is in sync with the db.
        if (id != -1) {
            // insert returns -1 when the row could not be written, and in that case the model
            // keeps its previous id.
            modelUserChallengeLogs.setId(id);
        }
    }

    /**
     * Follows the same pattern as the challenge log save: the award log's foreign keys and
     * timestamp are inserted, and on success the generated id is copied back into the model.
     */
    public void save(ModelUserAwardLogs modelUserAwardLogs) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Insert all properties of the model
        values.put(KEY_FK_AWARD, modelUserAwardLogs.getFkAward());
        values.put(KEY_FK_USER_CHALLENGE_LOG, modelUserAwardLogs.getFkUserChallengeLog());
        values.put(KEY_DATE_CREATED, modelUserAwardLogs.getDateCreated());

        // Insert into the database and get new id of created record
        Long id = db.insert(TABLE_USER_AWARD_LOGS, null, values);

        // Close database
        db.close();

        // If successful update the id of the model so it is in sync with the db.
        if (id != -1) {
            modelUserAwardLogs.setId(id);
        }
    }

    /**
     * Lists the active children of a location, or the active top-level locations when parentId is
     * null, sorted by sort_priority ascending; when nothing matches, the list is empty.
     */
    public List<ModelLocations> loadModels(Long parentId) {
        List<ModelLocations> models;
        // if no parent is given get the parent less rows.
        String selectQuery;
        if (parentId != null) {
            selectQuery = "SELECT * FROM " + TABLE_LOCATIONS +
                    " WHERE " + KEY_FK_PARENT + " = " + parentId +
                    " AND is_active = 1" +
                    " ORDER BY " + KEY_SORT_PRIORITY + " ASC";
        } else {
            // SQL's = never matches NULL, so top-level rows need this separate IS NULL form of the
            // query.
            selectQuery = "SELECT * FROM " + TABLE_LOCATIONS +
                    " WHERE " + KEY_FK_PARENT + " IS NULL" +
                    " AND is_active = 1" +
                    " ORDER BY " + KEY_SORT_PRIORITY + " ASC";
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // Create List
        models = new ArrayList<ModelLocations>();

        // Loop over resultset and create an object per row
        if (c.moveToFirst()) {
            // Columns are read by position, which matches the order in CREATE_TABLE_LOCATIONS
            // because the query selects *.
            do {
                // create object
                ModelLocations modelLocation = new ModelLocations();

                // set all fields
                modelLocation.setId(c.getLong(0));
                modelLocation.setName(c.getString(1));
                modelLocation.setIsSelectable(c.getInt(2));
                modelLocation.setFkParent(c.getLong(3));
                modelLocation.setIsActive(c.getInt(4));
                modelLocation.setIcon(c.getString(5));
                modelLocation.setIconBreadcrumbs(c.getString(6));
                modelLocation.setIconSmall(c.getString(7));
                modelLocation.setDateCreated(c.getString(8));
                modelLocation.setSortPriority(c.getInt(9));
                modelLocation.setComments(c.getString(10));

                // add object to list
                models.add(modelLocation);
            } while (c.moveToNext());
        }

        // Close cursor and db
        c.close();
        // The cursor is closed before the database that produced it.
        db.close();

        // return models
        return models;
    }

    /**
     * Builds the ancestor chain of a location. It loads the row for locationId, then repeatedly
     * loads the row whose _id equals the previous row's fk_parent, and stops when a lookup finds
     * no row. Each row goes to the front of the list, so the list runs from the top-most ancestor
     * down to the location. Example: location 7 with parent 3, whose parent is 1, is queried as 7,
     * 3, 1, the lookup for 1's parent finds nothing, and the result is [1, 3, 7]. An unknown
     * locationId gives an empty list.
     */
    public List<ModelLocations> loadLocationAndRelatives(Long locationId) {
        // Open database
        SQLiteDatabase db = this.getReadableDatabase();
        // Create container to store the locations models in
        List<ModelLocations> models = new ArrayList<ModelLocations>(10);
        // query for location
        String selectQuery = "SELECT * FROM " + TABLE_LOCATIONS +
                " WHERE " + KEY_ID + " = " + locationId;
        Cursor c = db.rawQuery(selectQuery, null);
        // while query returns results add them to models and execute query with the parent id until no more
        // rows are found
        while (c.moveToFirst()) {
            // create object
            ModelLocations modelLocation = new ModelLocations();

            // set all fields
            modelLocation.setId(c.getLong(0));
            modelLocation.setName(c.getString(1));
            modelLocation.setIsSelectable(c.getInt(2));
            modelLocation.setFkParent(c.getLong(3));
            modelLocation.setIsActive(c.getInt(4));
            modelLocation.setIcon(c.getString(5));
            modelLocation.setIconBreadcrumbs(c.getString(6));
            modelLocation.setIconSmall(c.getString(7));
            modelLocation.setDateCreated(c.getString(8));
            modelLocation.setSortPriority(c.getInt(9));
            modelLocation.setComments(c.getString(10));

            // add object to list
            models.add(0, modelLocation);

            selectQuery = "SELECT * FROM " + TABLE_LOCATIONS +
                    " WHERE " + KEY_ID + " = " + modelLocation.getFkParent();
            // The previous cursor is closed before the next query replaces it, so only one is open
            // at a time; the final, empty cursor is closed after the loop.
            c.close();
            c = db.rawQuery(selectQuery, null);
        }

        // Close cursor and database
        c.close();
        db.close();

        // return models
        return models;
    }

    /**
     * Picks one challenge for the location and difficulty, or returns null when none qualifies.
     * Each challenge is left-joined to its log rows. SQLite sorts NULL first in ascending order,
     * so challenges never logged come before logged ones, and ties are broken by the per-row
     * random() value, which gives a random pick. For a challenge logged more than once, SQLite
     * does not specify which of its log dates is used for ordering.
     * filterFlirtingPartnerChallenges is unboxed and must not be null.
     */
    public ModelChallenges generatedChallenge(Long locationId, Integer difficultyLevel,
                                              Long lastId, Boolean filterFlirtingPartnerChallenges) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Get one challenge for the given location and difficulty level, preferring challenges
        // that have not been logged before, in random order. The given lastId is excluded.

        String query = "" +
                // Define the select query
                "SELECT challenges.*," + TABLE_USER_CHALLENGE_LOGS + "." + KEY_DATE_CREATED + "," +
                "random() as random_no " +
                // Define the tables the query works on
                "FROM " + TABLE_CHALLENGES + " LEFT OUTER JOIN " + TABLE_USER_CHALLENGE_LOGS +
                " ON challenges._id=user_challenge_logs.fk_challenge " +
                // Only challenges linked to the location with the given difficulty level
                "WHERE challenges." + KEY_ID + " IN (" +
                "SELECT " + KEY_FK_CHALLENGE + " " +
                "FROM " + TABLE_CHA_LOC_X_REF + " " +
                "WHERE " + KEY_FK_LOCATION + "=" + locationId + ") " +
                "AND challenges." + KEY_DIFFICULTY_LEVEL + "=" + difficultyLevel + " ";

        // Standard options
        if (lastId != null) {
            // Excludes lastId, so asking again after a challenge yields a different one whenever
            // another one qualifies.
            query += "AND challenges." + KEY_ID + "!=" + lastId + " ";
        }

        // User options
        if (filterFlirtingPartnerChallenges) {
            // Drops challenges whose primary or secondary skill is 6; the IS NULL branch is needed
            // because a NULL secondary makes != 6 unknown, which would drop the row.
            query += "AND challenges." + KEY_FK_SKILL_PRIMARY + " !=6 " +
                    "AND (challenges." + KEY_FK_SKILL_SECONDARY + " IS NULL " +
                    "OR challenges." + KEY_FK_SKILL_SECONDARY + "!=6) ";
        }

        // GROUP BY collapses a challenge joined to several log rows into one row, so it appears
        // once among the candidates; random() is evaluated again on each call, so repeated calls
        // with the same arguments can return different challenges.
        query += "GROUP BY challenges." + KEY_ID + " " +
                "ORDER BY user_challenge_logs." + KEY_DATE_CREATED + " ASC, random_no DESC LIMIT 1";


        Cursor cursor = db.rawQuery(query, null);

        // Model object to store results in
        ModelChallenges modelChallenges;

        // call moveToFirst() to get the first record in the result set
        if (cursor.moveToFirst()) {
            // Positions 0 to 12 are the challenges columns from challenges.*; the joined date and
            // random_no follow them and are not read.
            modelChallenges = new ModelChallenges();
            modelChallenges.setId(cursor.getLong(0));
            modelChallenges.setName(cursor.getString(1));
            modelChallenges.setDescription(cursor.getString(2));
            modelChallenges.setDifficultyLevel(cursor.getInt(3));
            modelChallenges.setFkSkillPrimary(cursor.getLong(4));
            modelChallenges.setFkSkillSecondary(cursor.getLong(5));
            modelChallenges.setIsActive(cursor.getInt(6));
            modelChallenges.setShowCounter(cursor.getInt(7));
            modelChallenges.setCounterMax(cursor.getInt(8));
            modelChallenges.setShowTimer(cursor.getInt(9));
            modelChallenges.setTimerMax(cursor.getInt(10));
            modelChallenges.setDateCreated(cursor.getString(11));
            modelChallenges.setComments(cursor.getString(12));
        } else {
            modelChallenges = null;
        }

        // Close cursor and db
        cursor.close();
        db.close();

        return modelChallenges;
    }

    /**
     * Loads one challenge by _id, or returns null if no row has it, reading columns in the same
     * positions as generatedChallenge.
     */
    public ModelChallenges loadChallenge(Long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Construct the query
        String query = "SELECT * FROM " + TABLE_CHALLENGES +
                " WHERE " + KEY_ID + " = " + id;

        Cursor cursor = db.rawQuery(query, null);

        // Model object to store results in
        ModelChallenges modelChallenge;

        // call moveToFirst() to get the first record in the result set
        if (cursor.moveToFirst()) {
            modelChallenge = new ModelChallenges();
            modelChallenge.setId(cursor.getLong(0));
            modelChallenge.setName(cursor.getString(1));
            modelChallenge.setDescription(cursor.getString(2));
            modelChallenge.setDifficultyLevel(cursor.getInt(3));
            modelChallenge.setFkSkillPrimary(cursor.getLong(4));
            modelChallenge.setFkSkillSecondary(cursor.getLong(5));
            modelChallenge.setIsActive(cursor.getInt(6));
            modelChallenge.setShowCounter(cursor.getInt(7));
            modelChallenge.setCounterMax(cursor.getInt(8));
            modelChallenge.setShowTimer(cursor.getInt(9));
            modelChallenge.setTimerMax(cursor.getInt(10));
            modelChallenge.setDateCreated(cursor.getString(11));
            modelChallenge.setComments(cursor.getString(12));
        } else {
            modelChallenge = null;
        }

        // Close cursor and db
        cursor.close();
        db.close();

        return modelChallenge;
    }

    /**
     * Unlike the other single-row loaders, this returns a new, unfilled model rather than null
     * when the id is not found, so a null check cannot detect a miss.
     */
    public ModelLocations loadLocation(Long id) {
        // Construct the query
        String query = "SELECT * FROM " + TABLE_LOCATIONS +
                " WHERE " + KEY_ID + " = " + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // Create a new model object to store results in
        ModelLocations modelLocation = new ModelLocations();

        // call moveToFirst() to get the first record in the result set
        if (cursor.moveToFirst()) {
            modelLocation = new ModelLocations();
            modelLocation.setId(cursor.getLong(0));
            modelLocation.setName(cursor.getString(1));
            modelLocation.setIsSelectable(cursor.getInt(2));
            modelLocation.setFkParent(cursor.getLong(3));
            modelLocation.setIsActive(cursor.getInt(4));
            modelLocation.setIcon(cursor.getString(5));
            modelLocation.setIconBreadcrumbs(cursor.getString(6));
            modelLocation.setIconSmall(cursor.getString(7));
            modelLocation.setDateCreated(cursor.getString(8));
            modelLocation.setSortPriority(cursor.getInt(9));
            modelLocation.setComments(cursor.getString(10));
        }

        // Close cursor and db
        cursor.close();
        db.close();

        return modelLocation;
    }

    /**
     * Loads one skill by _id, or returns null if absent; columns 0 to 6 follow
     * CREATE_TABLE_SKILLS.
     */
    public ModelSkills loadSkill(Long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Construct the query
        String query = "SELECT * FROM " + TABLE_SKILLS +
                " WHERE " + KEY_ID + " = " + id;

        Cursor cursor = db.rawQuery(query, null);

        // Model object to store results in
        ModelSkills modelSkill;

        // call moveToFirst() to get the first record in the result set
        if (cursor.moveToFirst()) {
            modelSkill = new ModelSkills();
            modelSkill.setId(cursor.getInt(0));
            modelSkill.setName(cursor.getString(1));
            modelSkill.setDescription(cursor.getString(2));
            modelSkill.setIcon(cursor.getString(3));
            modelSkill.setIconSmall(cursor.getString(4));
            modelSkill.setSortPriority(cursor.getInt(5));
            modelSkill.setComments(cursor.getString(6));
        } else {
            modelSkill = null;
        }

        // Close cursor and db
        cursor.close();
        db.close();

        return modelSkill;
    }

    /**
     * Finds the award for a skill at a given level, or returns null; if several rows share that
     * pair, the first row the cursor returns is used.
     */
    public ModelAwards loadAward(Long fkSkill, Integer level) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Construct the query
        String query = "SELECT * FROM " + TABLE_AWARDS +
                " WHERE " + KEY_FK_SKILL + " = " + fkSkill +
                " AND " + KEY_LEVEL + " = " + level;

        Cursor cursor = db.rawQuery(query, null);

        // Model object to store results in
        ModelAwards model;

        // call moveToFirst() to get the first record in the result set
        if (cursor.moveToFirst()) {
            model = new ModelAwards();
            model.setId(cursor.getLong(0));
            model.setIcon(cursor.getString(1));
            model.setIconSmall(cursor.getString(2));
            model.setFkSkill(cursor.getLong(3));
            model.setLevel(cursor.getInt(4));
        } else {
            model = null;
        }

        // Close cursor and db
        cursor.close();
        db.close();

        return model;
    }

    /**
     * Returns the log row with the greatest date_created, or null when no challenge has been
     * logged; on a tie, whichever row SQLite returns first is used.
     */
    public ModelUserChallengeLogs loadLatestChallengeLog() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Construct the query
        String query = "SELECT * FROM " + TABLE_USER_CHALLENGE_LOGS +
                " ORDER BY " + KEY_DATE_CREATED + " DESC" +
                " LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);

        // Model object to store results in
        ModelUserChallengeLogs model;

        // call moveToFirst() to get the first record in the result set
        if (cursor.moveToFirst()) {
            model = new ModelUserChallengeLogs();
            model.setId(cursor.getLong(0));
            model.setFkChallenge(cursor.getLong(1));
            model.setFkLocation(cursor.getLong(2));
            model.setUserRating(cursor.getInt(3));
            model.setDifficultyLevel(cursor.getInt(4));
            // In the log table date_created is an INTEGER column, so it is read as a long here,
            // not as a string as in the catalogue models.
            model.setDateCreated(cursor.getLong(5));
        } else {
            model = null;
        }

        // Close cursor and db
        cursor.close();
        db.close();

        return model;
    }

    /**
     * Returns every skill ordered by sort_priority, or an empty list when the table has no rows.
     */
    public List<ModelSkills> getSkills() {
        List<ModelSkills> models = new LinkedList<ModelSkills>();

        // Build the query
        String query = "SELECT * FROM " + TABLE_SKILLS +
                " ORDER BY " + KEY_SORT_PRIORITY + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        ModelSkills model;

        if (cursor.moveToFirst()) {
            do {
                model = new ModelSkills();
                model.setId(cursor.getInt(0));
                model.setName(cursor.getString(1));
                model.setDescription(cursor.getString(2));
                model.setIcon(cursor.getString(3));
                model.setIconSmall(cursor.getString(4));
                model.setSortPriority(cursor.getInt(5));
                model.setComments(cursor.getString(6));
                models.add(model);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return models;
    }

    /**
     * Returns the challenge logs with date_created at or after fromTimeMills, oldest first;
     * fromTimeMills must use the same unit as the stored timestamps.
     */
    public List<ModelUserChallengeLogs> getChallengeLogs(long fromTimeMills) {
        List<ModelUserChallengeLogs> models = new LinkedList<ModelUserChallengeLogs>();

        // Build the query
        String query = "SELECT * FROM " + TABLE_USER_CHALLENGE_LOGS +
                " WHERE " + KEY_DATE_CREATED + " >= " + fromTimeMills +
                " ORDER BY " + KEY_DATE_CREATED + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        ModelUserChallengeLogs model;

        if (cursor.moveToFirst()) {
            do {
                model = new ModelUserChallengeLogs();

                model.setId(cursor.getLong(0));
                model.setFkChallenge(cursor.getLong(1));
                model.setFkLocation(cursor.getLong(2));
                model.setUserRating(cursor.getInt(3));
                model.setDifficultyLevel(cursor.getInt(4));
                model.setDateCreated(cursor.getLong(5));

                models.add(model);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return models;
    }

    /**
     * Builds a chart series of difficulty_level minus user_rating over fromTime to toTime
     * inclusive, keyed by timestamp in insertion order. The range is split into 24 steps, and the
     * logs in each step give one point: their average value, keyed by their latest timestamp. A
     * point one step before fromTime carries the last value logged before the range, and a point
     * one HelperTime.SECONDS_HOUR after toTime repeats the final value, so the line reaches both
     * edges.
     */
    public LinkedHashMap<Long, Float> getChallengeDataSet(Long fromTime, Long toTime) {
        LinkedHashMap<Long, Float> dataSet = new LinkedHashMap<Long, Float>();
        SQLiteDatabase db = this.getReadableDatabase();
        Integer pointCounter = 0;
        Long pointTimeStamp = null;
        Float pointValue = null;
        // Example: fromTime 1000 and toTime 3400 give 2400 / 24.0 = 100. A range under 12 rounds
        // to 0, and SQLite returns NULL for division by zero, which puts all rows into one group.
        Long timeStep = Math.round((toTime - fromTime) / 24.0);

        // Get the latest record just before the desired time frame to ensure correct drawing
        String query = "SELECT " + KEY_DIFFICULTY_LEVEL + ", " + KEY_USER_RATING + ", " +
                KEY_DATE_CREATED + " " +
                "FROM " + TABLE_USER_CHALLENGE_LOGS + " " +
                "WHERE " + KEY_DATE_CREATED + " < " + fromTime + " " +
                "ORDER BY " + KEY_DATE_CREATED + " DESC " +
                "LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        // A point is added here only when some log predates the range; with the numbers above its
        // key is 1000 - 2400 / 24 = 900, which uses integer division rather than the rounded step.
        if (cursor.moveToFirst()) {
            // Calculate one time step before the given start time. fromTime - ((toTime - fromTime) / 24)
            pointTimeStamp = fromTime - (toTime - fromTime) / 24;
            // The cast applies only to the first operand, so the subtraction is done in float;
            // difficulty 3 and rating 5 give -2.0.
            pointValue = (float) cursor.getInt(0) - cursor.getInt(1);
            // Only the upper end is capped at ViewProgressPlot.COMFORT_MAX; negative values pass
            // through unchanged.
            pointValue = pointValue > ViewProgressPlot.COMFORT_MAX ? ViewProgressPlot.COMFORT_MAX : pointValue;
            // Fill map with the obtained data
            dataSet.put(pointTimeStamp, pointValue);
            // increase counter
            pointCounter++;
        }
        cursor.close();

        // Rebuild query and get desired data points
        // {timestamp / timestep } * timestep -> rounds time to a time step evenly divisible by value of timestep which groups items happened in the same time frame.
        query = "SELECT "
                + KEY_DATE_CREATED + "/" + timeStep + " * " + timeStep + " time_step, "
                + "AVG(" + KEY_DIFFICULTY_LEVEL + " - " + KEY_USER_RATING + "), "
                + "MAX(" + KEY_DATE_CREATED + ") "
                + "FROM " + TABLE_USER_CHALLENGE_LOGS + " "
                + "WHERE " + KEY_DATE_CREATED + " >= " + fromTime + " "
                + "AND " + KEY_DATE_CREATED + " <= " + toTime + " "
                + "GROUP BY time_step  "
                + "ORDER BY time_step ";
        // Both operands are integers, so date_created / step * step truncates to the start of its
        // step. With step 100, timestamps 1234 and 1299 both give 1200 and are averaged together,
        // and the point is keyed by MAX(date_created), here 1299, not by 1200.
        cursor = db.rawQuery(query, null);
        // Add all found records to the data set
        while (cursor.moveToNext()) {
            // Set all the needed vars
            pointValue = cursor.getFloat(1);
            pointValue = pointValue > ViewProgressPlot.COMFORT_MAX ? ViewProgressPlot.COMFORT_MAX : pointValue;
            pointTimeStamp = cursor.getLong(2);
            // Fill map with the obtained data
            dataSet.put(pointTimeStamp, pointValue);
            // increase counter
            pointCounter++;
        }

        // If data was collected, extend the last value past the end of the time frame
        if (pointTimeStamp != null && pointValue != null) {
            // pointValue is non-null only if at least one point was added, so a range with no logs
            // before or inside it returns an empty map; otherwise the last point's value is
            // repeated here.
            Long lastTimestamp = toTime + HelperTime.SECONDS_HOUR;

            dataSet.put(lastTimestamp, pointValue);
            // increase counter
            pointCounter++;
        }

        cursor.close();
        db.close();

        return dataSet;
    }

    /**
     * Returns the averages of the four most recent step-sized groups over all logs. The newest
     * group gets key 4, the next older 3, and so on, so the map iterates newest first. With fewer
     * groups the keys stop early: two groups give only keys 4 and 3. Grouping and the upper cap
     * work as in getChallengeDataSet, and a timeStep of 0 puts every row into one NULL group.
     */
    public LinkedHashMap<Integer, Float> getChallengeDataSetOf4(Long timeStep) {
        LinkedHashMap<Integer, Float> dataSet = new LinkedHashMap<Integer, Float>();
        SQLiteDatabase db = this.getReadableDatabase();
        Integer pointCounter = 4;
        Float pointValue;

        // {timestamp / timestep } * timestep -> rounds time to a time step evenly divisible by value of timestep which groups items happened in the same time frame.
        String query = "SELECT "
                + KEY_DATE_CREATED + "/" + timeStep + " * " + timeStep + " time_step, "
                + "AVG(" + KEY_DIFFICULTY_LEVEL + " - " + KEY_USER_RATING + "), "
                + "MAX(" + KEY_DATE_CREATED + ") "
                + "FROM " + TABLE_USER_CHALLENGE_LOGS + " "
                + "GROUP BY time_step  "
                + "ORDER BY time_step DESC "
                + "LIMIT 4";

        Cursor cursor = db.rawQuery(query, null);

        // Add all found records to the data set
        while (cursor.moveToNext()) {
            // Set all the needed vars
            pointValue = cursor.getFloat(1);
            pointValue = pointValue > ViewProgressPlot.COMFORT_MAX ? ViewProgressPlot.COMFORT_MAX : pointValue;
            // Fill map with the obtained data
            dataSet.put(pointCounter, pointValue);
            // decrease counter
            pointCounter--;
        }

        cursor.close();
        db.close();
        return dataSet;
    }

    /**
     * Counts logs in the half-open range from <= date_created < to, so adjacent ranges that share
     * a boundary never count a log twice.
     */
    public Integer countDoneChallenges(Long from, Long to) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Build the query
        String query = "SELECT count() FROM " + TABLE_USER_CHALLENGE_LOGS +
                " WHERE " + KEY_DATE_CREATED + " >= " + from +
                " AND " + KEY_DATE_CREATED + " < " + to;

        Cursor cursor = db.rawQuery(query, null);
        // count() always yields exactly one row, even on an empty table, so reading it needs no
        // check.
        cursor.moveToFirst();
        Integer count = cursor.getInt(0);

        cursor.close();
        db.close();

        return count;
    }

    /**
     * Returns the awards for skillId that appear in at least one award log; IN matches each award
     * once however many times it was logged, and the order is whatever SQLite returns.
     */
    public List<ModelAwards> getAwards(long skillId) {
        List<ModelAwards> models = new LinkedList<ModelAwards>();

        // Build the query
        String query = "SELECT * FROM " + TABLE_AWARDS +
                " WHERE " + KEY_ID + " IN (" +
                "SELECT " + KEY_FK_AWARD + " FROM " + TABLE_USER_AWARD_LOGS +
                " )" +
                " AND " + KEY_FK_SKILL + " = " + skillId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        ModelAwards model;

        if (cursor.moveToFirst()) {
            do {
                model = new ModelAwards();
                model.setId(cursor.getLong(0));
                model.setIcon(cursor.getString(1));
                model.setIconSmall(cursor.getString(2));
                model.setFkSkill(cursor.getLong(3));
                model.setLevel(cursor.getInt(4));
                models.add(model);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return models;
    }

    /**
     * True when at least one award for the skill and level has been logged; only the row count of
     * the query is used.
     */
    public Boolean userHasAward(Long skillId, Integer level) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Construct the query
        String query = "SELECT * FROM " + TABLE_AWARDS +
                " WHERE " + KEY_ID + " IN (SELECT " + KEY_FK_AWARD + " from " + TABLE_USER_AWARD_LOGS + ")" +
                " AND " + KEY_FK_SKILL + " = " + skillId +
                " AND " + KEY_LEVEL + " = " + level;

        Cursor cursor = db.rawQuery(query, null);
        boolean result;

        if (cursor.getCount() > 0) {
            result = true;
        } else {
            result = false;
        }

        cursor.close();
        db.close();

        return result;
    }

    /**
     * Logs the row count of each of the seven tables, counting through a full SELECT * cursor
     * rather than with count().
     */
    public void logDbStatistics() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query;
        Cursor cursor;

        // Get table awards
        query = "SELECT * FROM " + TABLE_AWARDS;
        cursor = db.rawQuery(query, null);
        Log.v(LOG, " Table activity_awards has: " + cursor.getCount() + " records.");
        cursor.close();

        // Get table cha_loc_x_ref
        query = "SELECT * FROM " + TABLE_CHA_LOC_X_REF;
        cursor = db.rawQuery(query, null);
        Log.v(LOG, " Table " + TABLE_CHA_LOC_X_REF + " has: " + cursor.getCount() + " records.");
        cursor.close();

        // Get table challenges
        query = "SELECT * FROM " + TABLE_CHALLENGES;
        cursor = db.rawQuery(query, null);
        Log.v(LOG, " Table " + TABLE_CHALLENGES + " has: " + cursor.getCount() + " records.");
        cursor.close();

        // Get table locations
        query = "SELECT * FROM " + TABLE_LOCATIONS;
        cursor = db.rawQuery(query, null);
        Log.v(LOG, " Table " + TABLE_LOCATIONS + " has: " + cursor.getCount() + " records.");
        cursor.close();

        // Get table skills
        query = "SELECT * FROM " + TABLE_SKILLS;
        cursor = db.rawQuery(query, null);
        Log.v(LOG, " Table " + TABLE_SKILLS + " has: " + cursor.getCount() + " records.");
        cursor.close();

        // Get table user_award_logs
        query = "SELECT * FROM " + TABLE_USER_AWARD_LOGS;
        cursor = db.rawQuery(query, null);
        Log.v(LOG, " Table " + TABLE_USER_AWARD_LOGS + " has: " + cursor.getCount() + " records.");
        cursor.close();

        // Get table user_challenge_logs
        query = "SELECT * FROM " + TABLE_USER_CHALLENGE_LOGS;
        cursor = db.rawQuery(query, null);
        Log.v(LOG, " Table " + TABLE_USER_CHALLENGE_LOGS + " has: " + cursor.getCount() + " records.");


        cursor.close();
        db.close();
    }

    /**
     * Clears both log tables and leaves the catalogue untouched; DELETE does not reset the
     * AUTOINCREMENT sequence, so new log ids continue after the old ones.
     */
    public void deleteUserData() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "DELETE FROM " + TABLE_USER_CHALLENGE_LOGS;
        db.execSQL(query);

        query = "DELETE FROM " + TABLE_USER_AWARD_LOGS;
        db.execSQL(query);

        db.close();
    }

}
