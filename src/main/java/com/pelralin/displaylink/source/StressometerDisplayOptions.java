/*
 * Supplies the fixed, ordered option ids used by the stressometer adapter. List.of makes the
 * shared list immutable, so callers cannot change it.
 */
package com.pelralin.displaylink.source;

import java.util.List;

public final class StressometerDisplayOptions {
    private static final List<String> OPTION_IDS = List.of(
        "current",
        "max",
        "remaining",
        "percent_used",
        "percent_free"
    );

    private StressometerDisplayOptions() {
    }

    public static List<String> optionIds() {
        return OPTION_IDS;
    }
}
