/*
 * Robolectric tests of the tag-info content provider, driven through the application's
 * ContentResolver. Before each test a small button tree and three logs are inserted. The tests
 * then check, against expected id lists, the queries on button subtrees and ancestors, category
 * paths, log selections, sort order and text search. They also check updates, deletes, tag bulk
 * inserts, chart rows, database info, a MIME type, refused URIs and inserts through row URIs. The
 * helpers insert rows, read ids from the URIs the inserts return, and collect the _id column of a
 * query, sorting it where the provider's order isn't being tested.
 */
package com.lorrelin.loglibrary.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.lorrelin.loglibrary.content.ChartColumns;
import com.lorrelin.loglibrary.content.DatabaseInfoColumns;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.content.TagInfoColumns;
import com.lorrelin.loglibrary.provider.TagInfoContract.ButtonInfo;
import com.lorrelin.loglibrary.provider.TagInfoContract.LogInfo;
import com.lorrelin.loglibrary.util.MyButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Food > Fruit > {Apple, Pear}, plus Drink at the top; logs on Apple (two) and Pear (one). */
@RunWith(RobolectricTestRunner.class)
public class TagInfoProviderTest {
    /**
     * Base URI of the button table; inserts, category paths and the selection query in the tests
     * all build on it.
     */
    private static final Uri BUTTONS = TagInfoProvider.CONTENT_URI.buildUpon().appendPath("buttons").build();

    private ContentResolver cr;
    private int food, fruit, apple, pear, drink;
    /**
     * The three logs are inserted one after another, and the tests assume consecutive ids:
     * appleLog + 1 is Apple's log at 3000 ms, and appleLog + 2 is Pear's log at 2000 ms.
     */
    private long appleLog;

    @Before
    public void setUp() {
        cr = RuntimeEnvironment.getApplication().getContentResolver();
        food = button("Food", 0, 0, null);
        drink = button("Drink", 0, 1, null);
        fruit = button("Fruit", food, 0, null);
        // Pear is at position 0 and Apple at 1, so the children query returns Pear first. Apple's
        // non-null number title "{}" is what makes hasValues true for it.
        apple = button("Apple", fruit, 1, "{}");
        pear = button("Pear", fruit, 0, null);
        // Each log names its button's path from the top, Food, Fruit, Apple, as cat1 to cat3.
        appleLog = log(apple, 1000, "crisp apple", "Food", "Fruit", "Apple");
        log(apple, 3000, "green", "Food", "Fruit", "Apple");
        log(pear, 2000, "pear", "Food", "Fruit", "Pear");
    }

    private int button(String text, int parent, int position, String numberTitle) {
        ContentValues v = new ContentValues();
        v.put("ButtonText", text);
        v.put("ButtonParent", parent);
        v.put("ButtonPosition", position);
        v.put("ButtonNumberTitle", numberTitle);
        return ButtonInfo.getButtonId(cr.insert(BUTTONS, v));
    }

    private long log(int buttonId, long millis, String text, String... categories) {
        ContentValues v = new ContentValues();
        v.put("buttonId", buttonId);
        v.put("Milliseconds", millis);
        v.put("text", text);
        // The varargs become cat1, cat2 and so on in order; with no categories, no cat column is
        // set.
        for (int x = 0; x < categories.length; x++) v.put("cat" + (x + 1), categories[x]);
        return LogInfo.getLogId(cr.insert(LogColumns.CONTENT_URI, v));
    }

    private List<Long> ids(Uri uri, String[] projection, String sortOrder) {
        // The projection must include _id, or getColumnIndexOrThrow throws; a null projection asks
        // for all columns.
        Cursor c = cr.query(uri, projection, null, null, sortOrder);
        List<Long> result = new ArrayList<Long>();
        while (c.moveToNext()) result.add(c.getLong(c.getColumnIndexOrThrow("_id")));
        c.close();
        return result;
    }

    /**
     * Sorts the list in place and returns it, for queries whose row order isn't part of what is
     * tested.
     */
    private static List<Long> sorted(List<Long> ids) {
        Collections.sort(ids);
        return ids;
    }

    private static List<Long> list(long... ids) {
        List<Long> result = new ArrayList<Long>();
        for (long id : ids) result.add(id);
        return result;
    }

    private Uri buttonPath(int id, String path, boolean isId) {
        // Appends the path segment and an isId query parameter; the node queries below show true
        // adds the button itself to its descendants.
        return ButtonInfo.buildButtonUri(id).buildUpon().appendPath(path)
                .appendQueryParameter("isId", Boolean.toString(isId)).build();
    }

    @Test
    public void buttonQueriesWalkTheTree() {
        String[] key = {"_id"};
        // Children come back in ButtonPosition order, Pear (0) before Apple (1).
        assertEquals(list(pear, apple), ids(ButtonInfo.buildButtonUri(fruit).buildUpon().appendPath("children").build(), key, null));
        assertEquals(list(food, fruit, apple, pear), sorted(ids(buttonPath(food, "node", true), key, null)));
        assertEquals(list(fruit, apple, pear), sorted(ids(buttonPath(food, "node", false), key, null)));
        // Apple's generation query yields Apple and its ancestors Fruit and Food.
        assertEquals(list(food, fruit, apple), sorted(ids(buttonPath(apple, "generation", false), key, null)));

        Uri path = BUTTONS.buildUpon().appendPath("category").appendPath("Food").appendPath("Fruit").appendPath("Apple").build();
        // The catp columns count from the button upward: catp0 is Apple itself and catp2 is the
        // top-level Food.
        Cursor c = cr.query(path, new String[]{"_id", "catp0", "catp2"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(apple, c.getInt(0));
        assertEquals("Apple", c.getString(1));
        assertEquals("Food", c.getString(2));
        c.close();
        // The path must start at the top level.
        assertEquals(list(), ids(BUTTONS.buildUpon().appendPath("category").appendPath("Fruit").appendPath("Apple").build(), key, null));

        // A single button's URI answers one row, which MyButton.fromCursor turns into an object
        // that reports children and values.
        c = cr.query(ButtonInfo.buildButtonUri(fruit), ButtonInfo.projection(), null, null, null);
        MyButton button = MyButton.fromCursor(c).get(0);
        c.close();
        assertEquals("Fruit", button.getLabel());
        assertTrue(button.hasChildren());
        assertFalse(button.hasValues());
        // The same row is also reached through the plain button table with an _id selection
        // argument.
        c = cr.query(BUTTONS, ButtonInfo.projection(), "_id=?", new String[]{Integer.toString(apple)}, null);
        button = MyButton.fromCursor(c).get(0);
        c.close();
        assertFalse(button.hasChildren());
        assertTrue(button.hasValues());
    }

    @Test
    public void logQueriesSelectByTreeCategoryAndText() {
        String[] projection = LogInfo.projection();
        // Newest first by default; isId takes the button's own logs too.
        assertEquals(list(appleLog + 1, appleLog + 2, appleLog), ids(LogInfo.buildUri(food, true), projection, null));
        // With an explicit ascending order, Apple's logs come back 1000 ms then 3000 ms.
        assertEquals(list(appleLog, appleLog + 1), ids(LogInfo.buildUri(apple, true), projection, "Milliseconds ASC"));
        // Apple has no child buttons, so leaving out its own logs leaves nothing.
        assertEquals(list(), ids(LogInfo.buildUri(apple, false), projection, null));

        Uri category = LogColumns.CONTENT_URI.buildUpon().appendPath("category").appendPath("Food").appendPath("Fruit").build();
        // The two-level path Food/Fruit selects no log, while adding Pear selects Pear's log.
        assertEquals(list(), ids(category, null, null));
        assertEquals(list(appleLog + 2), ids(category.buildUpon().appendPath("Pear").build(), null, null));

        // Only "crisp apple" contains the search word; the other Apple log, "green", is not
        // matched.
        assertEquals(list(appleLog), ids(LogColumns.CONTENT_URI.buildUpon().appendPath("search").appendPath("apple").build(), null, null));
        assertEquals(list(appleLog), ids(LogInfo.buildLogUri(appleLog), new String[]{"_id", "ButtonText"}, null));
        assertEquals(3, ids(LogColumns.CONTENT_URI, null, null).size());
    }

    @Test
    public void writesSetTheChangeTimeAndKeepTheFailSafe() {
        // Clearing the "drive" preferences first means the timestamp asserted below can only have
        // been written by this update.
        SharedPreferences drive = RuntimeEnvironment.getApplication().getSharedPreferences("drive", Context.MODE_PRIVATE);
        drive.edit().clear().commit();
        long before = System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put("text", "edited");
        assertEquals(1, cr.update(LogInfo.buildLogUri(appleLog), v, null, null));
        assertTrue(drive.getLong("last_content_change", 0) >= before);

        try {
            // Button 0 is the root, so deleting its whole log tree must throw
            // UnsupportedOperationException.
            cr.delete(LogInfo.buildUri(0, true), null, null);
            fail("logs/buttons/0 must be refused");
        } catch (UnsupportedOperationException expected) {
        }
        // Deleting a button's tree removes the logs of its subtree only.
        assertEquals(2, cr.delete(LogInfo.buildUri(apple, true), null, null));
        assertEquals(1, ids(LogColumns.CONTENT_URI, null, null).size());
        // Drink has no children or logs, and one button row is deleted.
        assertEquals(1, cr.delete(ButtonInfo.buildButtonUri(drink), null, null));

        ContentValues tag = new ContentValues();
        // Binds tag uid "04AB" to Pear. The bulk insert must notify the tag URI last, and the tag
        // row's catp1 is Pear's parent, Fruit.
        tag.put("tag_uid", "04AB");
        tag.put("button_id", pear);
        ContentValues[] tags = {tag};
        assertEquals(1, cr.bulkInsert(TagInfoColumns.contentUri, tags));
        List<ShadowContentResolver.NotifiedUri> notified = shadowOf(cr).getNotifiedUris();
        assertEquals(TagInfoColumns.contentUri, notified.get(notified.size() - 1).uri);
        Cursor c = cr.query(TagInfoColumns.contentUri, new String[]{"_id", "catp1"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Fruit", c.getString(1));
        c.close();
        // The tag is deleted by its uid as the last path segment.
        assertEquals(1, cr.delete(TagInfoColumns.contentUri.buildUpon().appendPath("04AB").build(), null, null));

        ContentValues chart = new ContentValues();
        chart.put("ButtonId", fruit);
        // A chart insert answers the collection URI itself rather than a row URI.
        assertEquals(ChartColumns.contentUri, cr.insert(ChartColumns.contentUri, chart));
        assertEquals(1, ids(ChartColumns.contentUri, null, null).size());
        // The database-info table answers exactly one row.
        assertEquals(1, ids(DatabaseInfoColumns.contentUri, null, null).size());
        assertEquals("vnd.android.cursor.dir/vnd.loglibrary.buttonparent", cr.getType(buttonPath(food, "node", true)));

        // A path the provider doesn't know must make query throw.
        Uri unknown = TagInfoProvider.CONTENT_URI.buildUpon().appendPath("nothing").build();
        try {
            cr.query(unknown, null, null, null, null);
            fail("unknown uri must throw");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            cr.insert(LogColumns.CONTENT_URI.buildUpon().appendPath("search").appendPath("x").build(), v);
            fail("a search is not insertable");
        } catch (UnsupportedOperationException expected) {
        }
        // a single log's URI and a button's children URI insert too, and answer the new row
        ContentValues row = new ContentValues();
        row.put("buttonId", pear);
        row.put("Milliseconds", 4000);
        // Inserting through a single log's URI adds a new log and answers its id, which the full
        // log query must then include.
        long copy = LogInfo.getLogId(cr.insert(LogInfo.buildLogUri(appleLog), row));
        assertTrue(ids(LogColumns.CONTENT_URI, null, null).contains(copy));
        row.clear();
        row.put("ButtonText", "Plum");
        row.put("ButtonParent", fruit);
        // Inserting through Fruit's children URI creates Plum, which the children query must then
        // list.
        int plumId = ButtonInfo.getButtonId(cr.insert(ButtonInfo.buildButtonUri(fruit).buildUpon().appendPath("children").build(), row));
        assertTrue(ids(ButtonInfo.buildButtonUri(fruit).buildUpon().appendPath("children").build(), new String[]{"_id"}, null).contains((long) plumId));
    }
}
