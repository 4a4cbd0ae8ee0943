package com.lorrelin.loglibrary.model.input;

/**
 * Input definition for a sublist. Titled instances always use DIRECTORY, which is stored and needs
 * input but has no hint resource.
 */
public class SublistInput extends InputDefinition {

    //region constants
    public static final SublistInput DEFAULT = new SublistInput(OutputType.DIRECTORY);
    public static final SublistInput NULL = new SublistInput(OutputType.NULL);
    //endregion


    //region constructors

    /**
     * Used for the untitled DEFAULT and NULL instances
     */
    private SublistInput(OutputType type) {
        // Passes a null title, so these instances have no title.
        super(null, type);
    }

    public SublistInput(String title) {
        super(title, OutputType.DIRECTORY);
    }

    public SublistInput(SublistInput input) {
        super(input);
    }
    //endregion


}
