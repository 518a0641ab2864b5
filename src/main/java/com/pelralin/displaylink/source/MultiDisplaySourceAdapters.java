/*
 * Holds the adapters in priority order and picks one for a source. find returns the first adapter
 * whose supports accepts, so the stressometer adapter is tried first, and the generic adapter,
 * which accepts everything, makes sure a result is always present.
 */
package com.pelralin.displaylink.source;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;

import java.util.List;
import java.util.Optional;

public final class MultiDisplaySourceAdapters {
    private static final List<MultiDisplaySourceAdapter> ADAPTERS = List.of(
        new StressometerMultiDisplayAdapter(),
        new GenericDisplaySourceAdapter()
    );

    private MultiDisplaySourceAdapters() {
    }

    public static Optional<MultiDisplaySourceAdapter> find(DisplaySource source, DisplayLinkContext context) {
        return ADAPTERS.stream().filter(adapter -> adapter.supports(source, context)).findFirst();
    }
}
