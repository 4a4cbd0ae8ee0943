package com.lorrelin.loglibrary.model.input;

import android.os.Bundle;

import com.lorrelin.loglibrary.ui.BaseDialogFragment;
import com.lorrelin.loglibrary.ui.NumberFragment;
import com.lorrelin.loglibrary.ui.RatingFragment;

/**
 * Quantity defines the title, input type, and optional automatic value for one data point
 */
public class Quantity extends InputDefinition {

    //region constants
    public static final Quantity DEFAULT = Quantity.newNumberPadInput(null, null);
    public static final Quantity NULL = new Quantity(null, null, OutputType.NULL);
    //endregion



    //region variables
    public final Double autoQuantity;
    //endregion


    //region constructors
    private Quantity(String title, Double autoQuantity, OutputType outputType) {
        super(title, outputType);
        this.autoQuantity = autoQuantity;
    }

    public static Quantity newNumberPadInput(String title, Double autoQuantity){
        // Only autoQuantity chooses the type. Null gives NUMBER_PAD, and any value, even 0.0,
        // gives AUTO_QUANTITY.
        OutputType outputType = autoQuantity == null ? OutputType.NUMBER_PAD : OutputType.AUTO_QUANTITY;
        return new Quantity(title, autoQuantity, outputType);
    }

    public static Quantity newRatingQuantityInput(String title){
        return new Quantity(title, null, OutputType.FIVE_STAR_RATING);
    }

    /**
     * The copy keeps autoQuantity, so a WorkingQuantity built from it can prefill its value.
     */
    public Quantity(Quantity other) {
        super(other);
        this.autoQuantity = other.autoQuantity;
    }
    //endregion


    //region queries
    public boolean isNumberPadInput() {
        // either requires user input or just records a value automatically
        return type == OutputType.NUMBER_PAD || type == OutputType.AUTO_QUANTITY;
    }
    //endregion


    /**
     *
     * Quantity that holds the entered value
     *
     * Quantity is not assigned a value, instead it is the 'instruction' of what entry will fill value in
     *
     */
    public static class WorkingQuantity extends Quantity implements WorkingValue<Double> {

        //region fields
        private Double value;
        private boolean flagQuantitySet;
        //endregion


        //region constructors
        public WorkingQuantity(Quantity input){
            super(input);
            flagQuantitySet = false;
            // Prefilling here means an automatic quantity never asks for input. AUTO_QUANTITY also
            // has requiresUserInput false.
            if (input.autoQuantity != null) {
                this.setValue(input.autoQuantity);
            }
        }
        //endregion


        //region interface WorkingValue

        @Override
        public boolean inputRequired() {
            // False once a value is set, or when the type needs no manual entry, as with
            // AUTO_QUANTITY and NULL.
            return !flagQuantitySet && manualInputRequired();
        }

        @Override
        public BaseDialogFragment getInputDialog(Bundle data){
            BaseDialogFragment fragment;
            switch (type) {
                case FIVE_STAR_RATING:
                    fragment = RatingFragment.newInstance(data);
                    break;
                case AUTO_QUANTITY:
                case NUMBER_PAD:
                    fragment = NumberFragment.newInstance(data);
                    break;
                // NULL and a null type reach this branch and throw. The text and GPS variants
                // return null for unsupported types instead.
                default:
                    throw new NullPointerException("type not set");
            }
            return fragment;
        }

        @Override
        public void setValue(Double quantity){
            // The guard tests the value, not the flag. After setValue(null), flagQuantitySet is
            // true but a later non-null value is still accepted.
            if (value != null) {
                throw new IllegalStateException("Quantity already set on WorkingQuantity");
            }
            flagQuantitySet = true;
            value = quantity;
        }

        @Override
        public Double getValue(){
            return value;
        }
        //endregion



    }



}
