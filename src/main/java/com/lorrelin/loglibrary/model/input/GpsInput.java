/*
 * Describes a GPS input and, through the nested working class, holds the location captured for it.
 * A GpsInput carries only a title and an OutputType, both kept by InputDefinition, and
 * WorkingGpsInput copies one and adds the value. Callers check inputRequired, show the dialog from
 * getInputDialog, then pass the result to setValue.
 */
package com.lorrelin.loglibrary.model.input;

import android.os.Bundle;

import com.lorrelin.loglibrary.gps.LocationModel;
import com.lorrelin.loglibrary.ui.BaseDialogFragment;
import com.lorrelin.loglibrary.ui.GpsFragment2;

public class GpsInput extends InputDefinition {

    //region constants
    public static final GpsInput DEFAULT = new GpsInput(OutputType.GPS_ENTRY);
    /**
     * NULL uses OutputType.NULL, which does not require user input, so a working copy of it
     * reports inputRequired as false from the start.
     */
    public static final GpsInput NULL = new GpsInput(OutputType.NULL);
    //endregion


    //region constructors

    /**
     * Used for the untitled DEFAULT and NULL instances
     */
    private GpsInput(OutputType type) {
        super(null, type);
    }

    public GpsInput(String title) {
        super(title, OutputType.GPS_ENTRY);
    }

    public GpsInput(GpsInput input) {
        super(input);
    }
    //endregion


    /**
     *
     * GPS input that holds the location entered by the user
     *
     */
    public static class WorkingGpsInput extends GpsInput implements WorkingValue<LocationModel> {

        //region fields
        private LocationModel value;
        /**
         * Starts false and is set by setValue even when the value passed is null, so after
         * setValue(null) inputRequired returns false.
         */
        private boolean flagValueSet;
        //endregion


        //region constructors
        public WorkingGpsInput(GpsInput input) {
            super(input);
            flagValueSet = false;
        }
        //endregion


        //region interface WorkingValue
        @Override
        public boolean inputRequired() {
            return !flagValueSet && manualInputRequired();
        }

        @Override
        public BaseDialogFragment getInputDialog(Bundle data) {
            BaseDialogFragment fragment = null;
            // Only GPS_ENTRY maps to a dialog; any other type, such as NULL, leaves fragment null
            // and the method returns null.
            switch (type) {
                case GPS_ENTRY:
                    fragment = GpsFragment2.newInstance(data);
                    break;
            }
            return fragment;
        }

        @Override
        public LocationModel getValue() {
            return value;
        }

        @Override
        public void setValue(LocationModel value) {
            // Once a non-null location is stored, any further call throws, so each working copy
            // records one location.
            if (this.value != null){
                throw new IllegalStateException("gps value already set");
            }
            flagValueSet = true;
            this.value = value;
        }
        //endregion


    }


}
