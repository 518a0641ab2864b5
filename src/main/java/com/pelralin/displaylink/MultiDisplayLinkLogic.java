package com.pelralin.displaylink;

import java.util.List;

public final class MultiDisplayLinkLogic {

    private MultiDisplayLinkLogic() {
    }

    /**
     * The index after the last entry wraps back to 0; a size of 0 or less also gives 0.
     */
    public static int advanceRotationIndex(int index, int size) {
        return size <= 0 ? 0 : (index + 1) % size;
    }

    /**
     * Lines are joined with '\n', so the first line of the result is the first line given.
     */
    public static String joinLines(List<String> lines) {
        return String.join("\n", lines);
    }
}
