package com.lorrelin.loglibrary.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.content.ButtonColumns;
import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.loglibrary.specification.AbstractSpecification;
import com.lorrelin.loglibrary.specification.CommitDialogFragment;

import java.util.Arrays;

/**
 * An edit of one button: the button (id 0 for a new one) gets values and is placed under parentId
 * (0 for the top level). An edit that drops the button's sublist deletes its sub-buttons and merges
 * their logs into the button, once confirmSublistDelete was called.
 */
public class ButtonEditDefinition implements Parcelable {

    private final int buttonId;
    private final int parentId;
    private final ContentValues values;
    private final boolean dropSublist;
    private boolean sublistDeleteConfirmed;

    public ButtonEditDefinition(int buttonId, int parentId, ContentValues values, boolean dropSublist) {
        this.buttonId = buttonId;
        this.parentId = parentId;
        this.values = values;
        this.dropSublist = dropSublist;
    }

    public int getButtonId() {
        return buttonId;
    }

    /**
     * Runs the edit through the gates: the level cap, the purchased levels, then the delete of
     * sub-buttons. The first it fails shows its warning on the host, which hands the edit to
     * callback once confirmed; an edit within all of them goes to callback at once.
     */
    public void save(Activity host, CommitCallback callback) {
        ContentResolver resolver = host.getContentResolver();
        int levelLimit = TapLogApp.getInstance(host).getRegisterLevel().getIncludedLevels();
        for (AbstractSpecification<ButtonEditDefinition> gate : Arrays.asList(new LevelMaxSpecification(resolver),
                new LevelLimitSpecification(resolver, levelLimit), new SubButtonDeleteSpecification(resolver))) {
            if (!gate.isWithinLimit(this)) {
                CommitDialogFragment warning = gate.createWarning(this);
                warning.setCommitCallback(callback);
                warning.show(host.getFragmentManager(), "warning");
                return;
            }
        }
        callback.onCommit(this);
    }

    /**
     * The level the edited button sits at: 1 on the top level, one more for each parent above it.
     */
    public static int getLevel(ButtonEditDefinition def, ContentResolver resolver) {
        int level = 1;
        for (int id = def.parentId; id != 0; level++) {
            Cursor c = resolver.query(TagInfoContract.ButtonInfo.buildButtonUri(id), new String[]{"ButtonParent"}, null, null, null);
            id = c.moveToFirst() ? c.getInt(0) : 0;
            c.close();
        }
        return level;
    }

    /**
     * {sub-buttons this edit deletes, their logs merged into the button}.
     */
    public int[] getSublistCounts(ContentResolver resolver) {
        if (!dropSublist || buttonId == 0) {
            return new int[]{0, 0};
        }
        return new int[]{count(resolver, subButtonsUri()), count(resolver, TagInfoContract.LogInfo.buildUri(buttonId, false))};
    }

    public void confirmSublistDelete() {
        sublistDeleteConfirmed = true;
    }

    private Uri subButtonsUri() {
        return TagInfoContract.ButtonInfo.buildButtonUri(buttonId).buildUpon().appendPath("node").build();
    }

    private static int count(ContentResolver resolver, Uri uri) {
        Cursor c = resolver.query(uri, new String[]{BaseColumns._ID}, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Writes the edit through the provider.
     */
    void commit(ContentResolver resolver) {
        ContentValues v = new ContentValues(values);
        v.put("ButtonParent", parentId);
        if (buttonId == 0) {
            resolver.insert(ButtonColumns.contentUri, v);
            return;
        }
        resolver.update(TagInfoContract.ButtonInfo.buildButtonUri(buttonId), v, null, null);
        if (dropSublist && sublistDeleteConfirmed) {
            ContentValues merge = new ContentValues();
            merge.put("buttonId", buttonId);
            // the merged logs end their category path at the button
            for (int cat = getLevel(this, resolver) + 1; cat <= 4; cat++) {
                merge.putNull("cat" + cat);
            }
            resolver.update(TagInfoContract.LogInfo.buildUri(buttonId, false), merge, null, null);
            resolver.delete(subButtonsUri(), null, null);
        }
    }

    /**
     * A warning that gates an edit; its confirming paths hand the edit to the callback to commit.
     */
    public interface CommitGateway {
        void setCommitCallback(CommitCallback callback);
    }

    public interface CommitCallback {
        void onCommit(ButtonEditDefinition definition);
    }

    /**
     * Commits the edits handed to it.
     */
    public static class Committer implements CommitCallback {
        private final ContentResolver resolver;

        public Committer(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public void onCommit(ButtonEditDefinition definition) {
            definition.commit(resolver);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(buttonId);
        dest.writeInt(parentId);
        dest.writeParcelable(values, flags);
        dest.writeInt(dropSublist ? 1 : 0);
    }

    public static final Creator<ButtonEditDefinition> CREATOR = new Creator<ButtonEditDefinition>() {
        @Override
        public ButtonEditDefinition createFromParcel(Parcel source) {
            return new ButtonEditDefinition(source.readInt(), source.readInt(),
                    source.<ContentValues>readParcelable(ContentValues.class.getClassLoader()), source.readInt() == 1);
        }

        @Override
        public ButtonEditDefinition[] newArray(int size) {
            return new ButtonEditDefinition[size];
        }
    };
}
