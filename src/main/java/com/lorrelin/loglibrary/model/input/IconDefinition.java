package com.lorrelin.loglibrary.model.input;

public class IconDefinition {

    //region constants
    public static final int version = 1;
    //endregion


    //region variables
    public final String type;
    public final int index;
    //endregion


    //region constructor
    public IconDefinition(IconSet iconSet, int iconIndex) {
        // Stored as the constant's name. getResourceId maps it back with valueOf, which throws for
        // a name matching no IconSet.
        this.type = iconSet.name();
        this.index = iconIndex;
    }
    //endregion


    //region interface

    public int getResourceId() {
        return IconSet.valueOf(type).getIconId(index);
    }
    //endregion




}
