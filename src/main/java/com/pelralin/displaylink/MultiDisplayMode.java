/*
 * Two display modes; byName maps saved names back, defaulting to MULTI_LINE.
 */
package com.pelralin.displaylink;

public enum MultiDisplayMode {
    MULTI_LINE,
    ROTATE;

    public static MultiDisplayMode byName(String name) {
        for (MultiDisplayMode mode : values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return MULTI_LINE;
    }
}
