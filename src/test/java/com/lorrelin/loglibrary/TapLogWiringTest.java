/*
 * Checks the dependency wiring of TapLogApp's component: every target, from the app and its
 * activities to a service, a sync adapter, a backup agent, a widget provider and an
 * ActivityHelper, must have each of its @Inject fields filled. Scoped objects must be one instance
 * shared across targets, and the drive preference must write to the drive store only. Activities,
 * the service and the agent are created through Robolectric, while the widget provider is injected
 * through the component by hand.
 */
package com.lorrelin.loglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorrelin.loglibrary.appwidgets.NumberIncrementWidgetProvider;
import com.lorrelin.loglibrary.backup.AndroidBackupAgent;
import com.lorrelin.loglibrary.backup.BackupActivity;
import com.lorrelin.loglibrary.backup.BackupSyncAdapter;
import com.lorrelin.loglibrary.backup.MyDriveEventService;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.purchasing.ActivityHelper;
import com.lorrelin.loglibrary.purchasing.Register;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import javax.inject.Inject;

@RunWith(RobolectricTestRunner.class)
public class TapLogWiringTest {

    @Test
    public void theAppBuildsTheComponentAndEachTargetGetsItsFields() throws Exception {
        TapLogApp app = (TapLogApp) RuntimeEnvironment.getApplication();
        Taglog taglog = Robolectric.buildActivity(Taglog.class).create().get();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).create().get();
        BackupSyncAdapter sync = new BackupSyncAdapter(app, true);
        MyDriveEventService events = Robolectric.buildService(MyDriveEventService.class).create().get();
        AndroidBackupAgent agent = Robolectric.buildBackupAgent(AndroidBackupAgent.class).create().get();
        NumberIncrementWidgetProvider widget = new NumberIncrementWidgetProvider();
        // The provider gets no lifecycle call here, so the component injects it directly.
        app.getComponent().injectNumberIncrementWidgetProvider(widget);
        ActivityHelper helper = new ActivityHelper(taglog, null, () -> { }, new Register[0], null);
        for (Object target : new Object[] {app, taglog, backup, sync, events, agent, widget, helper}) {
            // getDeclaredFields covers only fields declared on each target's own class, not
            // inherited ones.
            for (Field f : target.getClass().getDeclaredFields()) {
                if (f.isAnnotationPresent(Inject.class)) {
                    assertNotNull(f.getName(), field(target, f.getName()));
                }
            }
        }

        // Scoped instances are shared by every target.
        assertSame(field(taglog, "backupLastSuccess"), field(events, "backupLastSuccess"));
        // Each pair reads the field from two different targets and must get the very same object.
        assertSame(field(sync, "driveBackupAgent"), field(backup, "driveBackupAgent"));
        assertSame(field(taglog, "driveRestoreFileId"), field(agent, "driveRestoreFileId"));

        // The drive store and the background store stay apart.
        ((LongPreference) field(backup, "backupLastSuccess")).set(42L);
        // Setting the preference writes only backup_last_success to the drive file and leaves
        // background_drive empty.
        assertEquals(Collections.singleton("backup_last_success"),
                app.getSharedPreferences("drive", Context.MODE_PRIVATE).getAll().keySet());
        assertTrue(app.getSharedPreferences("background_drive", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /**
     * Reads a field declared on the target's runtime class, opening private access first; an
     * unknown name throws.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
