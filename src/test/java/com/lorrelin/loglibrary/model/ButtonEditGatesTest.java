package com.lorrelin.loglibrary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.Taglog;
import com.lorrelin.loglibrary.content.ButtonColumns;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.loglibrary.provider.TagInfoProvider;
import com.lorrelin.loglibrary.specification.AbstractSpecification;
import com.lorrelin.loglibrary.specification.CommitDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Edits on the tree a > b > c > d, with a log on c, gated on the app's screen as a button editor would gate them. */
@RunWith(RobolectricTestRunner.class)
public class ButtonEditGatesTest {

    private ContentResolver cr;
    private Taglog host;
    private int a, b, c, d;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(TagInfoProvider.class, "com.lorrelin.taglog.provider");
        host = Robolectric.buildActivity(Taglog.class).setup().get();
        cr = host.getContentResolver();
        a = button("a", 0);
        b = button("b", a);
        c = button("c", b);
        d = button("d", c);
        ContentValues log = new ContentValues();
        log.put("buttonId", c);
        log.put("cat1", "a");
        log.put("cat2", "b");
        log.put("cat3", "c");
        cr.insert(LogColumns.CONTENT_URI, log);
    }

    private int button(String text, int parent) {
        ContentValues v = new ContentValues();
        v.put("ButtonText", text);
        v.put("ButtonParent", parent);
        return TagInfoContract.ButtonInfo.getButtonId(cr.insert(ButtonColumns.contentUri, v));
    }

    private ButtonEditDefinition newButtonUnder(int parent) {
        ContentValues v = new ContentValues();
        v.put("ButtonText", "new");
        return new ButtonEditDefinition(0, parent, v, false);
    }

    /** Checks that the edit is past the gate, then shows its warning, whose confirming paths commit it. */
    private AlertDialog gate(AbstractSpecification<ButtonEditDefinition> spec, ButtonEditDefinition def) {
        ButtonEditDefinition.Committer committer = new ButtonEditDefinition.Committer(cr);
        assertFalse(spec.isWithinLimit(def));
        CommitDialogFragment warning = spec.createWarning(def);
        warning.setCommitCallback(committer);
        warning.show(host.getFragmentManager(), "warning");
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private int count(Uri uri) {
        Cursor cursor = cr.query(uri, null, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void levelLimitWarnsPastTheIncludedLevels() {
        int included = TapLogApp.getInstance(host).getRegisterLevel().getIncludedLevels();
        LevelLimitSpecification spec = new LevelLimitSpecification(cr, included);
        assertEquals(3, included);
        assertTrue(spec.isWithinLimit(newButtonUnder(b)));

        AlertDialog dialog = gate(spec, newButtonUnder(c));
        assertEquals("A button at level 4 needs another level: 3 levels are included. Buy it?", message(dialog));
        // Billing answers unpaid: the prompt closes and the edit is not committed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(4, count(ButtonColumns.contentUri));

        dialog = gate(spec, newButtonUnder(c));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, count(ButtonColumns.contentUri));
    }

    @Test
    public void levelMaxWarnsPastLevelFourAndCommitsNothing() {
        LevelMaxSpecification spec = new LevelMaxSpecification(cr);
        assertTrue(spec.isWithinLimit(newButtonUnder(c)));

        AlertDialog dialog = gate(spec, newButtonUnder(d));
        assertEquals("Buttons can be nested 4 levels deep at most.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4, count(ButtonColumns.contentUri));
    }

    @Test
    public void droppingASublistAsksFirstAndDeletesOnYes() {
        SubButtonDeleteSpecification spec = new SubButtonDeleteSpecification(cr);
        assertTrue(spec.isWithinLimit(new ButtonEditDefinition(d, c, new ContentValues(), true)));

        AlertDialog dialog = gate(spec, new ButtonEditDefinition(b, a, new ContentValues(), true));
        assertEquals("2 sub-buttons will be deleted. Its 1 log moves to this button. Continue?", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, count(ButtonColumns.contentUri));
        Cursor log = cr.query(LogColumns.CONTENT_URI, new String[]{"buttonId", "cat3"}, null, null, null);
        assertTrue(log.moveToFirst());
        assertEquals(b, log.getInt(0));
        assertTrue(log.isNull(1));
        log.close();
    }
}
