/*
 * Enumerates the kinds of input. Each constant fixes whether its value is stored, whether the user
 * must enter it, a short analytics string and a hint string resource.
 */
package com.lorrelin.loglibrary.model.input;

import com.lorrelin.taglog.R;

public enum OutputType {
    NULL(false, false, "_", 0),
    NUMBER_PAD(true, true, "Qn", R.string.alert_input_config_prompt_hint_quantity),
    AUTO_QUANTITY(true, false, "Qa", R.string.alert_input_config_prompt_hint_quantity),
    FIVE_STAR_RATING(true, true, "Qr", R.string.alert_input_config_prompt_hint_rating),
    TEXT_ENTRY(true, true, "T", R.string.alert_input_config_prompt_hint_text),
    GPS_ENTRY(true, true, "G", R.string.alert_input_config_prompt_hint_gps),
    DIRECTORY(true, true, "P", 0);

    boolean requiresUserInput;
    boolean isStoredValue;
    String analyticString;
    int inputHintStringResource;

    /**
     * Arguments run stored flag first, so AUTO_QUANTITY(true, false, ...) stores a value without
     * needing user input; NULL and DIRECTORY pass 0 as their hint.
     */
    OutputType(boolean storesValue, boolean requiresInput, String analyticString, int inputHint) {
        this.isStoredValue = storesValue;
        this.requiresUserInput = requiresInput;
        this.analyticString = analyticString;
        this.inputHintStringResource = inputHint;
    }
}
