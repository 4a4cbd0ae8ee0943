/*
 * Defines the base record for one user input: an optional title plus an OutputType whose flags
 * decide the hint, storage, analytics string and whether manual input is needed. Subclasses pass a
 * fixed type to the protected constructors, and WorkingValue is the contract their working copies
 * implement to ask for, show and record a value.
 */
package com.lorrelin.loglibrary.model.input;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrelin.loglibrary.ui.BaseDialogFragment;

/**
 * Describes a title and an output type for one user input
 */
public class InputDefinition {

    //region constants
    private static final int version = 1;
    public static final InputDefinition NULL = new InputDefinition(null, OutputType.NULL);
    public static final InputDefinition DEFAULT = new InputDefinition(null, null);
    //endregion



    //region variables
    public final String title;
    protected final OutputType type;
    //endregion


    //region constructors
    protected InputDefinition(String title, OutputType outputType) {
        // An empty title is stored as null, so "" and null behave the same afterwards.
        this.title = TextUtils.isEmpty(title) ? null : title;
        this.type = outputType;
    }

    /**
     * Returns a plain InputDefinition even when called on a subclass, keeping only the type
     * alongside the new title.
     */
    public InputDefinition copyWithNewTitle(String title){
        return new InputDefinition(title, this.type);
    }

    protected InputDefinition(InputDefinition other) {
        this.title = other.title;
        this.type = other.type;
    }
    //endregion


    public int getTitleHintResourceId() {
        return type.inputHintStringResource;
    }


    public String serialize(Gson gson){
        return gson.toJson(this);
    }

    public String getStoredValue(Gson gson){
        // Gives JSON of the whole object only for types flagged as stored; OutputType.NULL, for
        // example, yields null.
        return type.isStoredValue ? gson.toJson(this) : null;

    }

    public boolean isSavedInput() {
        return type.isStoredValue;
    }

    public String getAnalyticString(){
        return type.analyticString;
    }


    public boolean manualInputRequired() {
        return type.requiresUserInput;
    }


    public interface WorkingValue<T> {

        boolean inputRequired();

        BaseDialogFragment getInputDialog(Bundle data);

        T getValue();

        void setValue(T value);

    }

}
