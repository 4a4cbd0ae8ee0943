/*
 * Describes a text input and, through WorkingTextInput, holds the text entered for it. The public
 * constructor fixes the type to TEXT_ENTRY, the private one serves DEFAULT and NULL, and the copy
 * constructor lets the working class start from a definition. Callers check inputRequired, open
 * getInputDialog, then record the result once with setValue.
 */
package com.lorrelin.loglibrary.model.input;

import android.os.Bundle;

import com.lorrelin.loglibrary.ui.BaseDialogFragment;
import com.lorrelin.loglibrary.ui.TextFragment;

public class TextInput extends InputDefinition {

    //region constants
    public static final TextInput DEFAULT = new TextInput(OutputType.TEXT_ENTRY);
    public static final TextInput NULL = new TextInput(OutputType.NULL);
    //endregion


    //region constructors

    /**
     * Used for the untitled DEFAULT and NULL instances
     */
    private TextInput(OutputType type) {
        super(null, type);
    }

    public TextInput(String title) {
        super(title, OutputType.TEXT_ENTRY);
    }

    public TextInput(TextInput input) {
        super(input);
    }
    //endregion


    /**
     *
     * Text input that holds the text entered by the user
     *
     */
    public static class WorkingTextInput extends TextInput implements WorkingValue<String> {

        //region fields
        private String value;
        private boolean flagTextSet;
        //endregion


        //region constructors
        public WorkingTextInput(TextInput input){
            super(input);
            flagTextSet = false;
        }
        //endregion


        //region interface WorkingValue
        @Override
        public boolean inputRequired() {
            // True only while no value has been set and the type demands input; for NULL,
            // requiresUserInput is false, so this is false from the start.
            return !flagTextSet && manualInputRequired();
        }

        @Override
        public BaseDialogFragment getInputDialog(Bundle data){
            BaseDialogFragment fragment = null;
            // Only TEXT_ENTRY yields a TextFragment built from the given bundle; any other type
            // returns null.
            switch (this.type){
                case TEXT_ENTRY:
                    fragment = TextFragment.newInstance(data);
                    break;
            }
            return fragment;
        }

        @Override
        public void setValue(String text){
            // Once a non-null text is stored, any further call throws, so each working copy
            // records one text.
            if (value != null){
                throw new IllegalStateException("text already set");
            }
            flagTextSet = true;
            value = text;
        }

        @Override
        public String getValue(){
            return value;
        }
        //endregion


    }


}
