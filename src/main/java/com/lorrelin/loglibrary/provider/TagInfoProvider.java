/*
 * Serves tags, logs, buttons, database info and chart favorites from a SQLite database through
 * content URIs under the com.lorrelin.taglog.provider authority. Every operation first matches the
 * URI against URI_MATCHER. Inserts then resolve a single table with getTableName. Deletes and
 * updates build a SelectionBuilder with buildSelection, and queries with buildQuerySelection;
 * either may use a table that is a chain of LEFT OUTER JOINs of Buttons onto itself to follow
 * parent or child links. insert, bulkInsert, delete and update call injectMembers first so
 * changeTimePreference is set, notify observers of the URI, and store the current time in that
 * preference when rows changed; query does neither.
 */
package com.lorrelin.loglibrary.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.content.ChartColumns;
import com.lorrelin.loglibrary.content.DatabaseInfoColumns;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.util.SelectionBuilder;
import com.lorrelin.loglibrary.util.Strings;

public class TagInfoProvider extends ContentProvider
{
    public static final Uri CONTENT_URI = Uri.parse("content://com.lorrelin.taglog.provider");
    // Uri types
    private static final int TAGS                   = 100;
    private static final int TAG                    = 101;
    private static final int ALL_LOGS               = 200;
    private static final int LOG_ID                 = 201;
    private static final int LOG_SEARCH             = 202;
    private static final int BUTTON_LOGS            = 203;
    private static final int CATEGORY_LOGS          = 204;
    private static final int CATEGORY_LOGS_WILD     = 205;
    private static final int BUTTONS                = 300;
    private static final int BUTTON_ID              = 301;
    private static final int BUTTON_CHILDREN        = 302;
    private static final int BUTTON_GRANDPARENT     = 304;
    private static final int CATEGORY_ID_WILD       = 305;
    private static final int DATABASE_INFO          = 400;
    private static final int CHARTS                 = 500;
    /**
     * The numeric value of each code only needs to differ from the others, because UriMatcher
     * hands it back as an opaque match result for the switch statements.
     */
    private static final int LAST_BUTTON_GEN        = 307;

    public static final String[] encodedStrings =
    {
        "1GwUQDD5CBAA7CgABSiND",
        "YGBWZQfLS+MREAOX0nFF/Zz0jJ",
        "LiYkbD4LNSswBQ4QGkUdJl4bXyUiPihoNiA7J",
        "NBgkqhkiG9w0BAQEFAAOCAQ8A",
        "jMzXSA/Zz0jJ",
        "zXtZdFYGBWZQfLS+MREAOX0nFF/Zz0jJ",
        "AskJCI+KG9G",
        "CA7JQM++CA",
        "LD41KhsLIhBAIBs/G",
        "CA7JQM+MREA",
        "DUDJTYqbCA7JQM+MREAOX0nFF",
        "BoFKHYcJMREAOX0SUDF1MEDz9iQ+nFF",
        "EdJhMkWjlJMCA3DyYAUDMAQUEpFTUXHw",
        "MxQ3XywKAygaSBk3G",
        "U2W3oYKB4gHhsWWUJDHQVeCD5VAB8+aTwYPlY",
        "KhsLIhB",
        "BBl0YB2UiKAQ1GwUQDD5CBAA7CgABSiNDSSMsKTo8M",
        "B4gHhsWWUJDHQVeCD5VAB8+a",
        "BoFKHYcJSUDF1MEDz9iQA8gGS0s",
        "AA7CgABSiNDSSMsKTo8",
        "UAs0eiEyOE4nKggQNxwYVD0iDCM7JAxIA",
        "2UiKAQ1GwUQDD5CBAA7CgABSiNDSSMsKTo",
        "wUBVwQSMxQ3XywKAygaSBk3G3cHEyc3NSxTCiRZQ",
        "iYkbD4LNSswBQ4QGkUdJl4bXyUiPihoNiA7",
        "TI2WV0FChwEGDsyQjUdIVQGFkU1UR8DDjQrKgZaR05MLkM",
        "W3oYKB4gHhsWWUJDHQVeCD5V0FChwEGDsyQjUdIV",
        "0PyoVRi4MUw8IDTklBWpAIDNOSjIKFgZ5QQ",
        "hsWWUJDHQVeCD5V0FChwEGDsyQjUd",
        "M9IwpeLS0eXE4WPRMzEhASHF5FWBAKLhYAAiB2QlA",
        "l5ZNcDXKaftdu2vpVuEqXkdDu/zXvYprSRGN6kVw5SQ52bisi",
        "BMR47MBQ3bw4YXhVcEFddC0YyOTlSJAMuKzhAHBhMHFsEDx43",
        "1VZKghZm4cgjZJhD7AG+8PowtW5bZOe9NBsr9wIvApusnp19wfA",
        "ZRIKGCRKGFUXWU0mMCwhDAwSDltGHRY9ITMzJCM=",
        "aSHEkt0/8K1VZKghZm4cgjZJhD7AG+8PowtW5bZOe9NBsr9wIvApusnp19wfAq=",
        "",
        "",
        "",
        "",
    };

    /**
     * Built once when the class loads and shared by every instance; URIs that fit no pattern match
     * as NO_MATCH (-1), which every switch below sends to its default branch and throws.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    /**
     * Package-private so the injector in this package can assign it; it is null until
     * injectMembers has run, which is why every write path calls injectMembers before using it.
     */
    LongPreference changeTimePreference;

    private static UriMatcher buildUriMatcher()
    {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("com.lorrelin.taglog.provider", "tags", TAGS);
        matcher.addURI("com.lorrelin.taglog.provider", "tags/*", TAG);
        matcher.addURI("com.lorrelin.taglog.provider", "logs", ALL_LOGS);
        matcher.addURI("com.lorrelin.taglog.provider", "logs/search/*", LOG_SEARCH);
        matcher.addURI("com.lorrelin.taglog.provider", "logs/#", LOG_ID);
        StringBuilder catString = new StringBuilder("logs/category");

        int maxButtons = 3;
        for(int x = 0; x < maxButtons; x++)
        {
            catString.append("/*");
            matcher.addURI("com.lorrelin.taglog.provider", catString.toString(), CATEGORY_LOGS);
        }
        catString.append("/*");
        matcher.addURI("com.lorrelin.taglog.provider", catString.toString(), CATEGORY_LOGS_WILD);
        matcher.addURI("com.lorrelin.taglog.provider", "logs/buttons/#", BUTTON_LOGS);

        matcher.addURI("com.lorrelin.taglog.provider", "buttons/#/children", BUTTON_CHILDREN);

        // Registers buttons/category with one to four segments, all under the single code
        // CATEGORY_ID_WILD; the segment count later sets how many ancestor joins are made.
        StringBuilder btnCatString = new StringBuilder("buttons/category");
        int maxBtnButtons = 4;
        for(int x = 0; x < maxBtnButtons; x++)
        {
            btnCatString.append("/*");
            matcher.addURI("com.lorrelin.taglog.provider", btnCatString.toString(), CATEGORY_ID_WILD);
        }
        matcher.addURI("com.lorrelin.taglog.provider", "buttons", BUTTONS);
        matcher.addURI("com.lorrelin.taglog.provider", "buttons/#", BUTTON_ID);
        matcher.addURI("com.lorrelin.taglog.provider", "buttons/#/node", BUTTON_GRANDPARENT);
        matcher.addURI("com.lorrelin.taglog.provider", "buttons/#/generation", LAST_BUTTON_GEN);
        matcher.addURI("com.lorrelin.taglog.provider", "databaseInfo", DATABASE_INFO);
        matcher.addURI("com.lorrelin.taglog.provider", "charts", CHARTS);
        return matcher;
    }

    // Joins the chain of parent buttons (p0..pN) and the chain of child buttons (c1..cN) onto the given table.
    private static String buildHierarchyJoin( String tableName, String joinColumn, int maxButtonsPerDimension, int childrenPerDimension)
    {
        // Negative counts are rejected, but zero is accepted and simply adds no joins for that
        // direction.
        if(maxButtonsPerDimension < 0) throw new IllegalArgumentException("Max Levels Must be greater than 0");
        if(childrenPerDimension < 0) throw new IllegalArgumentException("Max Levels Must be greater than 0");

        // For example, ("tag_button", "button_id", 3, 0) gives "tag_button LEFT OUTER JOIN Buttons
        // p0 ON p0._id = button_id", then joins p1 to p3 on p(n)._id = p(n-1).ButtonParent, so p0
        // is the row's button and p3 its great-grandparent.
        StringBuilder beforeWhere = new StringBuilder();
        String parAlias = String.format("p%s", 0);

        if(tableName != null)
        {
            // Join the first button alias onto the given table through the join column.
            beforeWhere.append(tableName);
            beforeWhere.append(String.format(" LEFT OUTER JOIN %s %s ON %s.%s = %s", TABLE_BUTTONS, parAlias,parAlias,BaseColumns._ID,joinColumn));
        }
        else
        {
            // Without a table, start from the buttons table itself.
            beforeWhere.append(String.format("%s %s", TABLE_BUTTONS,parAlias));
        }

        for(int level = 0; level < maxButtonsPerDimension; level++)
        {
            String nextAlias = String.format("p%s",level+1);
            String curAlias = String.format("p%s",level);
            // Each step goes one level up: the next alias is the row whose _id equals the current
            // alias's ButtonParent, and the LEFT join keeps rows whose chain runs out, with NULL
            // columns.
            beforeWhere.append(String.format(" LEFT OUTER JOIN %s %s ON %s.%s = %s.%s", TABLE_BUTTONS, nextAlias,nextAlias,BaseColumns._ID,curAlias,"ButtonParent"));
        }

        for(int child = 0; child < childrenPerDimension; ++child)
        {
            String nextAlias = String.format("c%s",child+1);
            String curAlias = String.format("c%s",child);
            // Child links run the other way: the next alias is a Buttons row whose ButtonParent
            // equals the current alias's _id, so a button with several children yields one result
            // row per child.
            beforeWhere.append(String.format(" LEFT OUTER JOIN %s %s ON %s.%s = %s.%s", TABLE_BUTTONS, nextAlias,nextAlias,"ButtonParent",curAlias,BaseColumns._ID));
        }

        return beforeWhere.toString();
    }
    /**
     * Returns two strings: element 0 is a FROM clause joining p0 through p4 upward, element 1 is a
     * WHERE clause ORing tests on p0 to p3.
     */
    private static String[] buildParentSelection(String tableName, String joinColumn, int id, boolean isId)
    {
        StringBuilder beforeWhere = new StringBuilder();
        String parAlias = String.format("p%s", 0);

        if(tableName != null)
        {
            // Join the first button alias onto the given table through the join column.
            beforeWhere.append(tableName);
            beforeWhere.append(String.format(" LEFT OUTER JOIN %s %s ON %s.%s = %s", TABLE_BUTTONS, parAlias,parAlias,BaseColumns._ID,joinColumn));
        }
        else
        {
            // Without a table, start from the buttons table itself.
            beforeWhere.append(String.format("%s %s", TABLE_BUTTONS,parAlias));
        }

        // Fixes the depth: four joins beyond p0, and four tests in the WHERE clause.
        int length = 4;
        for(int x = 0; x < length; x++)
        {
            String nextAlias = String.format("p%s",x+1);
            String curAlias = String.format("p%s",x);
            beforeWhere.append(String.format(" LEFT OUTER JOIN %s %s ON %s.%s = %s.%s", TABLE_BUTTONS, nextAlias,nextAlias,BaseColumns._ID,curAlias,"ButtonParent"));
        }

        // isId true compares _id, so a row matches when id is its button or one of the first three
        // ancestors; false compares ButtonParent, matching when id is the parent at any of those
        // levels.
        String comparator = isId?BaseColumns._ID:"ButtonParent";
        // The id is an int written straight into the SQL, not a bound argument; for id 7 and isId
        // true the WHERE becomes "p0._id=7 OR p1._id=7 OR p2._id=7 OR p3._id=7".
        String comparison = "p%s." + comparator + "=" + id;
        String[] tests = new String[length];
        for(int x = 0; x < tests.length; x++)
        {
            tests[x] = String.format(comparison,x);
        }

        String[] result = { beforeWhere.toString(),Strings.join(tests," OR ")};
        return result;
    }
    /**
     * Returns three strings: a FROM clause that walks down from c0 through c4, a WHERE clause
     * ORing _id tests on c0 to c3, and an ORDER BY clause.
     */
    private static String[] buildChildSelection(String tableName, String joinColumn, int id)
    {
        StringBuilder beforeWhere = new StringBuilder();
        String parAlias = String.format("c%s", 0);

        if(tableName != null)
        {
            // Join the first button alias onto the given table through the join column.
            beforeWhere.append(tableName);
            beforeWhere.append(String.format(" LEFT OUTER JOIN %s %s ON %s.%s = %s", TABLE_BUTTONS, parAlias,parAlias,BaseColumns._ID,joinColumn));
        }
        else
        {
            // Without a table, start from the buttons table itself.
            beforeWhere.append(String.format("%s %s", TABLE_BUTTONS,parAlias));
        }

        int length = 4;
        for(int x = 0; x < length; x++)
        {
            String nextAlias = String.format("c%s", x + 1);
            String curAlias = String.format("c%s", x);
            beforeWhere.append(String.format(" LEFT OUTER JOIN %s %s ON %s.%s = %s.%s", TABLE_BUTTONS, nextAlias, nextAlias, "ButtonParent", curAlias, BaseColumns._ID));
        }

        String comparator = BaseColumns._ID;
        // For id 9 the WHERE clause is "c0._id=9 OR c1._id=9 OR c2._id=9 OR c3._id=9", so c0 is
        // button 9 or an ancestor of it within three levels.
        String comparison = "c%s." + comparator + "=" + id;
        String[] tests = new String[length];
        for(int x = 0; x < tests.length; x++) tests[x] = String.format(comparison,x);

        String[] orders = new String[length];
        // With length 4 the loop runs x = 4, 3, 2, 1, filling orders[0] = "c3.ButtonParent DESC"
        // through orders[3] = "c0.ButtonParent DESC", so the deepest level sorts first; SQLite
        // puts NULLs last in DESC, so rows with longer chains come first.
        for( int x = orders.length; x > 0; x--)
        {
            orders[length-x] = String.format("c%s.ButtonParent DESC", x-1);
        }
        String[] result = { beforeWhere.toString(),Strings.join(tests, " OR "), Strings.join(orders, ", ")};
        return result;
    }

    @Override public boolean onCreate()
    {
        // Only builds the helper through ButtonsDbAdapter; each operation below asks it for a
        // database when it runs, and returning true tells Android the provider loaded.
        dbHelper = ButtonsDbAdapter.newDatabaseHelper(getContext());
        return true;
    }

    /* Closes the database helper and replaces it in this object with a newly opened one. */
    public void reopenDatabase()
    {
        // The old helper is closed before onCreate assigns a new one to dbHelper.
        dbHelper.close();
        onCreate();
    }

    @Override
    public String getType(Uri uri)
    {
        // Single-row codes (TAG, LOG_ID, BUTTON_ID, DATABASE_INFO) get item types and the rest get
        // dir types; every button listing shares the buttonparent type.
        final int match = URI_MATCHER.match(uri);
        switch (match)
        {
            case TAGS:
                return "vnd.android.cursor.dir/vnd.loglibrary.tag";
            case TAG:
                return "vnd.android.cursor.item/vnd.loglibrary.tag";
            case ALL_LOGS:
            case LOG_SEARCH:
            case BUTTON_LOGS:
            case CATEGORY_LOGS:
            case CATEGORY_LOGS_WILD:
                return "vnd.android.cursor.dir/vnd.loglibrary.log";
            case LOG_ID:
                return "vnd.android.cursor.item/vnd.loglibrary.log";
            case BUTTONS:
            case BUTTON_CHILDREN:
            case BUTTON_GRANDPARENT:
            case CATEGORY_ID_WILD:
            case LAST_BUTTON_GEN:
                return "vnd.android.cursor.dir/vnd.loglibrary.buttonparent";
            case BUTTON_ID:
                return "vnd.android.cursor.item/vnd.loglibrary.button";
            case DATABASE_INFO:
                return "vnd.android.cursor.item/vnd.loglibrary.databaseInfo";
            case CHARTS:
                return "vnd.android.cursor.dir/vnd.loglibrary.charts";

            default:
                throw new UnsupportedOperationException("Unknown Uri: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        // Must come before changeTimePreference is used below.
        injectMembers();
        int result = 0;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try
        {
            // All rows go in one transaction, so observers see one change; if getTableName throws
            // for an unsupported URI, endTransaction in finally runs without the success mark,
            // nothing is committed, and the exception propagates before any notification.
            db.beginTransaction();
            final int match = URI_MATCHER.match(uri);
            final String table = getTableName(uri,match);

            // result counts loop passes, not rows stored: db.insert returns -1 on failure without
            // throwing, so a failed row still counts and a full run returns values.length.
            for (result = 0; result < values.length; result++)
            {
                ContentValues value = values[result];
                // A null entry is replaced by an empty ContentValues so the loop does not stop at
                // it.
                if(value == null) value = new ContentValues();
                db.insert(table, null, value);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
        // Observers are notified even when values was empty; only the change time depends on
        // result being positive.
        getContext().getContentResolver().notifyChange(uri,null);
        if(result>0)
        {
            changeTimePreference.set(System.currentTimeMillis());
        }

        return result;
    }

    /**
     * Double-checked locking: the volatile flag lets calls after the first skip the lock, and the
     * second check inside the lock stops two threads that both saw false from injecting twice.
     */
    private void injectMembers(){
        if(!injected){
            synchronized(lock){
                if(!injected){
                    TapLogApp.getInstance(getContext()).getComponent().injectTagInfoProvider(this);
                    injected = true;
                }
            }
        }
    }
    private volatile boolean injected = false;
    private final Object lock = new Object();

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        injectMembers();
        final int match = URI_MATCHER.match(uri);
        final String table = getTableName(uri,match);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, which decides below whether the change time
        // is recorded.
        long id = db.insert(table,null,values);
        getContext().getContentResolver().notifyChange(uri,null);
        if(id != -1) {
            changeTimePreference.set(System.currentTimeMillis());
        }
        // The new row's id is passed on even when it is -1; TAGS inserts return null.
        return getInsertedUri(uri,match,id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        injectMembers();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final int match = URI_MATCHER.match(uri);
        final SelectionBuilder builder = buildSelection(uri, match);
        // The caller's selection is added to the builder after the URI-based conditions from
        // buildSelection.
        int rowsDeleted = builder.where(selection, selectionArgs).delete(db);
        getContext().getContentResolver().notifyChange(uri,null);
        if(rowsDeleted != 0) {
            changeTimePreference.set(System.currentTimeMillis());
        }
        return rowsDeleted;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final int match = URI_MATCHER.match(uri);
        // Reads take no injection and send no notification, so they work before
        // changeTimePreference is set.
        SelectionBuilder builder = buildQuerySelection(uri, match);
        builder.where(selection,selectionArgs);

        return builder.query(db, projection, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        injectMembers();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final int match = URI_MATCHER.match(uri);
        SelectionBuilder builder = buildSelection(uri, match);
        int updateCount = builder.where(selection,selectionArgs).update(db,values);
        getContext().getContentResolver().notifyChange(uri,null);
        if(updateCount != 0)
        {
            changeTimePreference.set(System.currentTimeMillis());
        }
        return updateCount;
    }

    // Builds the selection used by delete and update.
    private SelectionBuilder buildSelection(Uri uri, int match)
    {
        final SelectionBuilder builder = new SelectionBuilder();
        switch(match)
        {
            case TAGS:
                builder.table(TABLE_TAGS_BUTTON);
                break;
            case TAG:
                String tagId = TagInfoContract.TagInfo.getTagUid(uri);
                builder.table(TABLE_TAGS_BUTTON).where("tag_uid" + "=?", new String[] { tagId });
                break;
            case ALL_LOGS:
                builder.table(TABLE_LOG);
                break;
            case BUTTON_LOGS:
                int buttonId = TagInfoContract.LogInfo.getButtonId(uri);
                // An id of 0 is refused: with a ButtonParent comparison the nested query would
                // match every button whose chain reaches a parent of 0 (the top-level marker used
                // by CATEGORY_ID_WILD), so one delete or update would reach far more logs than one
                // subtree.
                if(buttonId == 0)
                {
                    throw new UnsupportedOperationException("all logs op fail safe");
                }

                {
                    boolean allChildren = TagInfoContract.ButtonInfo.isIdQuery(uri);
                    String limitingQuery = buildPrimaryKeyQuery(buttonId,allChildren);

                    // For button 7 this becomes "buttonId IN (SELECT p0._id FROM Buttons p0 LEFT
                    // OUTER JOIN ... WHERE p0._id=7 OR ...)".
                    String selection = String.format("%s IN (%s)","buttonId", limitingQuery);

                    builder.table(TABLE_LOG).where(selection,new String[]{});
                    break;
                }
            case CATEGORY_LOGS:
            case CATEGORY_LOGS_WILD:
            {
                // Each category fixes one column in order; for logs/category/Food/Lunch the
                // conditions are cat1=Food, cat2=Lunch, and for CATEGORY_LOGS also cat3 IS NULL,
                // so only logs at exactly that depth match.
                String[] categories = TagInfoContract.getCategories(uri);
                int category = 0;
                for(String cat: categories)
                {
                    String column = String.format("cat%s", ++category);
                    builder.where(column+"=?",new String[]{cat});
                }
                if(match == CATEGORY_LOGS)
                {
                    String column = String.format("cat%s", ++category);
                    builder.where(column+" IS NULL",new String[]{});
                }

                builder.table(TABLE_LOG);
                break;
            }
            case LOG_ID:
                long logId = TagInfoContract.LogInfo.getLogId(uri);
                builder.table(TABLE_LOG).where(BaseColumns._ID + "=?", new String[]{Long.toString(logId)});
                break;
            case BUTTONS:
                builder.table(TABLE_BUTTONS);
                break;
            case BUTTON_ID:
                long linkedId = TagInfoContract.ButtonInfo.getButtonId(uri);
                builder.table(TABLE_BUTTONS).where(BaseColumns._ID + "=?", new String[]{Long.toString(linkedId)});
                break;
            case BUTTON_CHILDREN:
                int childrenId = TagInfoContract.ButtonInfo.getButtonId(uri);
                builder.table(TABLE_BUTTONS).where("ButtonParent" + "=?",
                                           new String[]{Long.toString(childrenId)});
                break;
            case BUTTON_GRANDPARENT:
                int button_id = TagInfoContract.ButtonInfo.getButtonId(uri);
                // Selects the buttons whose _id is among the p0 ids of the upward walk from
                // button_id, reusing the URI's id-or-parent flag.
                String originalQuery = buildPrimaryKeyQuery(button_id,TagInfoContract.ButtonInfo.isIdQuery(uri));
                builder.table(TABLE_BUTTONS).where(String.format("%s IN (%s)",BaseColumns._ID,originalQuery),new String[]{});
                break;
            case DATABASE_INFO:
                builder.table(TABLE_DATABASE_INFO);
                break;
            case CHARTS:
                builder.table(TABLE_CHART);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return builder;
    }

    /**
     * Produces a subquery of p0._id values only; the joined aliases are used for filtering and
     * never appear in its result.
     */
    public String buildPrimaryKeyQuery(int buttonId, boolean allChildren)
    {
        String[] parentSelection = buildParentSelection(null,null,buttonId,allChildren);

        String selectionColumn = String.format("%s.%s", String.format("p%s", 0), BaseColumns._ID);

        return String.format("SELECT %s FROM %s WHERE %s",selectionColumn,parentSelection[0],parentSelection[1]);
    }

    /**
     * Only the five collection codes can be inserted into; BUTTON_CHILDREN writes to Buttons
     * without using the id in its URI, so the values must carry the parent themselves.
     */
    private String getTableName(Uri uri, int match)
    {
        String result = null;
        switch(match)
        {
            case TAGS:
                result = TABLE_TAGS_BUTTON;
                break;
            case ALL_LOGS:
            case LOG_ID:
                result = TABLE_LOG;
                break;
            case BUTTONS:
            case BUTTON_CHILDREN:
                result = TABLE_BUTTONS;
                break;
            case DATABASE_INFO:
                result = TABLE_DATABASE_INFO;
                break;
            case CHARTS:
                result = TABLE_CHART;
                break;
            default:
                throw new UnsupportedOperationException("Get Table for Insert Operation Unknown uri: " + uri);
        }
        return result;
    }

    private Uri getInsertedUri(Uri uri, int match, long insertId)
    {
        // Left null for TAGS, so inserting a tag returns a null URI.
        Uri result = null;
        switch(match)
        {
            case TAGS:
                break;
            case ALL_LOGS:
            case LOG_ID:
                result = TagInfoContract.LogInfo.buildLogUri(insertId);
                break;
            case BUTTONS:
            case BUTTON_CHILDREN:
                result = TagInfoContract.ButtonInfo.buildButtonUri((int)insertId);
                break;
            case DATABASE_INFO:
                result = DatabaseInfoColumns.contentUri;
                break;
            case CHARTS:
                result = ChartColumns.contentUri;
                break;
            default:
                throw new UnsupportedOperationException("Insert Response Unknown uri: " + uri);
        }
        return result;
    }

    private SelectionBuilder buildQuerySelection(Uri uri, int match)
    {
        SelectionBuilder builder = new SelectionBuilder();

        switch(match)
        {
            case TAGS:
                // Joins each tag row to its button and three ancestors, p0 to p3; mapping _id to
                // tag_button is needed because every Buttons alias also has an _id column.
                builder.table(buildHierarchyJoin(TABLE_TAGS_BUTTON, "button_id", 3, 0));
                builder.mapToTable(BaseColumns._ID,TABLE_TAGS_BUTTON);
                // The <= 3 bound matches the join depth above, mapping catp0 to catp3 onto
                // p0.ButtonText to p3.ButtonText.
                for(int x = 0; x <= 3; ++x)
                {
                    String category = String.format("catp%s",x);
                    String textColumn = String.format(CATEGORY_COLUMN_TEXT_FORMAT,"p",x);
                    builder.map(category,textColumn);
                }
                break;
            case TAG:
                builder = builder.table(TABLE_TAGS_BUTTON).where("tag_uid" + "=?", new String[] { TagInfoContract.TagInfo.getTagUid(uri) });
                break;
            case ALL_LOGS:
                builder = builder.table(TABLE_LOG);
                break;
            case LOG_ID:
                long logId = TagInfoContract.LogInfo.getLogId(uri);
                // Formats to "Log LEFT OUTER JOIN Buttons b on b._id=buttonId", and the where
                // qualifies _id with Log because both tables have one.
                String joinTable = String.format(JOINED_TABLE_QUERY_FORMAT,TABLE_LOG,TABLE_BUTTONS,BaseColumns._ID,"buttonId");
                builder = builder.mapToTable(BaseColumns._ID,TABLE_LOG);
                builder = builder.table(joinTable).where(TABLE_LOG + "." + BaseColumns._ID + "=?", new String[] { Long.toString(logId) });
                break;
            case LOG_SEARCH:
                String search_text = TagInfoContract.LogInfo.getSearchText(uri);
                String like = TagInfoContract.LogInfo.getSearchColumn() + " LIKE ?";
                // Wraps the text for a substring match; % and _ typed by the user are not escaped,
                // so they still act as LIKE wildcards.
                String search_parsed = "%"+search_text+"%";
                builder = builder.table(TABLE_LOG).where(like,new String[]{search_parsed});

                break;
            case BUTTON_LOGS:
                int button_id = TagInfoContract.LogInfo.getButtonId(uri);
                // An id of 0 always uses the ButtonParent comparison, so it lists logs whose
                // button or one of its first three ancestors has parent 0.
                boolean matchesId = !(button_id == 0) && TagInfoContract.ButtonInfo.isIdQuery(uri);
                builder.mapToTable(BaseColumns._ID, TABLE_LOG);
                for(int x = 0; x < 4; x++)
                {
                    builder.map(String.format("catp%s", x), String.format(CATEGORY_COLUMN_TEXT_FORMAT,"p",x));
                }
                // The join walks up from each log's buttonId; catp0 to catp3 map to those four
                // levels, so each row carries its full path of button texts.
                String[] parentSelection = buildParentSelection(TABLE_LOG,"buttonId",button_id,matchesId);
                builder.table(parentSelection[0]);
                builder.where(parentSelection[1],new String[]{});
                builder.orderBy(LogColumns.DEFAULT_SORT_ORDER);
                break;
            case CATEGORY_LOGS:
            case CATEGORY_LOGS_WILD:
            {
                String[] categories = TagInfoContract.getCategories(uri);
                int categoryIndex = 0;
                for(String category : categories)
                {
                    String column = String.format("cat%s", ++categoryIndex);
                    builder.where(column+"=?",new String[]{category});
                }
                if(match == CATEGORY_LOGS)
                {
                    String column = String.format("cat%s", ++categoryIndex);
                    builder.where(column+" IS NULL",new String[]{});
                }
                builder = builder.table(TABLE_LOG);
                break;
            }
            case BUTTONS:
                builder.table(TABLE_BUTTONS);
                break;
            case BUTTON_ID:
                long linkedId = TagInfoContract.ButtonInfo.getButtonId(uri);
                builder = builder.table(TABLE_BUTTONS).where(BaseColumns._ID + "=?", new String[] { Long.toString(linkedId) });
                break;
            case BUTTON_CHILDREN:
                int childrenId = TagInfoContract.ButtonInfo.getButtonId(uri);
                builder = builder.table(TABLE_BUTTONS)
                        .where("ButtonParent"+"=?", new String[] { Integer.toString(childrenId) })
                        .orderBy("ButtonPosition"+" ASC");
                break;
            case BUTTON_GRANDPARENT:
                int buttonId = TagInfoContract.ButtonInfo.getButtonId(uri);
                boolean isId = TagInfoContract.ButtonInfo.isIdQuery(uri);
                String baseAlias = String.format("p%s", 0);
                builder.mapToTable(TagInfoContract.ButtonInfo.getKeyColumn(),baseAlias);
                for(int x = 0; x < 4; ++x)
                {
                    String category = String.format("catp%s",x);
                    String textColumn = String.format(CATEGORY_COLUMN_TEXT_FORMAT,"p",x);
                    builder.map(category, textColumn);
                }

                String[] grandparentSelection = buildParentSelection(null,null,buttonId,isId);
                builder.table(grandparentSelection[0]);
                builder.where(grandparentSelection[1],new String[]{});
                break;
            case CATEGORY_ID_WILD:
                String[] categories = TagInfoContract.getCategories(uri);
                // n categories give n-1 ancestor joins above p0, which is joined to the subject
                // button itself.
                addButtonJoins(builder,categories.length-1,0);
                int lastCategory = categories.length;
                // lastCategory counts down, so the first category matches the topmost alias and
                // the last matches p0; for buttons/category/Food/Lunch, p1.ButtonText=Food and
                // p0.ButtonText=Lunch.
                for(String category : categories)
                {
                    String column = String.format(CATEGORY_COLUMN_TEXT_FORMAT,"p",--lastCategory);
                    builder.where(column+"=?",new String[]{category});
                }
                // Requires the topmost matched ancestor to have parent 0, so the path must start
                // at the top level rather than part way down.
                String column = String.format(CATEGORY_COLUMN_PARENT_FORMAT,"p",categories.length-1);
                builder.where(column+"=?",new String[]{Integer.toString(0)});

                break;
            case LAST_BUTTON_GEN:
            {
                // The key column is tied to c0, the starting row, since every child alias also has
                // it.
                builder.mapToTable(TagInfoContract.ButtonInfo.getKeyColumn(),String.format("c%s",0));
                String[] childSelect = buildChildSelection(null,null,TagInfoContract.ButtonInfo.getButtonId(uri));
                builder.table(childSelect[0]);
                builder.where(childSelect[1],new String[]{});
                builder.orderBy(childSelect[2]);
                // DISTINCT removes the duplicates that the child joins produce when a button has
                // several children.
                builder.setDistinct(true);
                break;
            }
            case DATABASE_INFO:
                // Only rows with firstVersion set are returned.
                builder = builder.table(TABLE_DATABASE_INFO).where("firstVersion IS NOT NULL",new String[]{});
                break;
            case CHARTS:
                builder = builder.table(TABLE_CHART);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return builder;
    }
    private void addButtonJoins(final SelectionBuilder builder, int catLevelCount, int childrenPerDimension)
    {
        // The subject alias is the button being described; mapping its key column avoids clashing
        // with the joined aliases.
        builder.mapToTable(TagInfoContract.ButtonInfo.getKeyColumn(),"subject");
        builder.table(buildHierarchyJoin("Buttons subject", "subject"+"."+BaseColumns._ID, catLevelCount,childrenPerDimension));
        // Runs through catLevelCount inclusive because the join makes aliases p0 to
        // p(catLevelCount).
        for(int x = 0; x <= catLevelCount; ++x)
        {
            String newColumn = String.format(CATEGORY_COLUMN_TEXT_FORMAT,"p",x);
            String category = String.format("catp%s",x);
            builder.map(category,newColumn);
        }
        // Child aliases start at c1, matching the catc1 to catcN names.
        for(int x = 1; x <= childrenPerDimension; x++)
        {
            String newColumn = String.format(CATEGORY_COLUMN_TEXT_FORMAT, "c", x);
            String category = String.format("catc%s", x);
            builder.map(category,newColumn);
        }

    }

    /**
     * String.format with "p" and 2 gives "p2.ButtonText", naming a column in a joined alias.
     */
    private static final String CATEGORY_COLUMN_TEXT_FORMAT     = "%s%s.ButtonText";
    private static final String CATEGORY_COLUMN_PARENT_FORMAT   = "%s%s.ButtonParent";
    /**
     * Takes the base table, the joined table, the joined key and the base column, in that order.
     */
    private static final String JOINED_TABLE_QUERY_FORMAT       = "%s LEFT OUTER JOIN %s b on b.%s=%s";

    private static final String TABLE_BUTTONS               = "Buttons";
    private static final String TABLE_LOG                   = "Log";
    private static final String TABLE_DATABASE_INFO         = "database_info";
    private static final String TABLE_CHART                 = "ChartFavorites";
    private static final String TABLE_TAGS_BUTTON           = "tag_button";

    /**The database helper this provider can use. Create a new instance using ButtonsDbAdapter.newDatabaseHelper(). **/
    private ButtonsDbAdapter.DatabaseHelper dbHelper;
}
