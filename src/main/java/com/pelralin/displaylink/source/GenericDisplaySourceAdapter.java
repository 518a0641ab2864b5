/*
 * Renders any display source as plain text by letting the source write into an in-memory target
 * instead of a real display. The link's source config is swapped for the entry's own config during
 * that transfer and restored afterwards, so several entries can share one link. The captured lines
 * are joined into one string, and the entry's label, when present, is put in front of the first
 * line.
 */
package com.pelralin.displaylink.source;

import com.pelralin.displaylink.MultiDisplayEntry;
import com.pelralin.displaylink.MultiDisplayLinkBlockEntity;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class GenericDisplaySourceAdapter implements MultiDisplaySourceAdapter {
    private static final String OUTPUT = "output";

    @Override
    public String id() {
        return "pelralin:generic";
    }

    @Override
    public boolean supports(DisplaySource source, DisplayLinkContext context) {
        // Accepts every source and context, so this adapter matches anything that a more specific
        // adapter declined.
        return true;
    }

    @Override
    public List<String> optionIds() {
        return List.of(OUTPUT);
    }

    @Override
    public Component optionLabel(String optionId) {
        return Component.translatable("gui.pelralin.multi_display_link.generic_output");
    }

    @Override
    public Component render(DisplaySource source, DisplayLinkContext context, MultiDisplayEntry entry) {
        if (source == null) {
            return Component.empty();
        }

        DisplayTarget target = DisplayTarget.get(context.level(), context.getTargetPos());
        // With no display target at the target position, a fixed fallback is used so the capture
        // target still has stats to report to the source.
        DisplayTargetStats stats = target != null ? target.provideStats(context) : new DisplayTargetStats(1, 16, null);
        // The link's current config is copied before being overwritten, because transferData reads
        // the config from the block entity rather than from the entry.
        CompoundTag original = context.blockEntity().getSourceConfig().copy();
        context.blockEntity().setSourceConfig(entry.sourceConfig().copy());
        CapturingDisplayTarget captureTarget = new CapturingDisplayTarget(stats);

        // The entry's own target line is passed, and the output lands in captureTarget rather than
        // on a real display.
        source.transferData(context, captureTarget, entry.targetLine());
        // The original config goes back right after the transfer, so the link's own state is
        // unchanged once rendering finishes.
        context.blockEntity().setSourceConfig(original);

        List<MutableComponent> lines = captureTarget.lines();
        if (lines.isEmpty()) {
            return Component.empty();
        }

        String joined = MultiDisplayLinkBlockEntity.joinMultiline(lines).getString();
        // Output with only whitespace counts as empty, so an entry without real content is never
        // labelled.
        if (joined.isBlank()) {
            return Component.empty();
        }
        if (entry.label().isBlank()) {
            return Component.literal(joined);
        }
        return Component.literal(prefixFirstLine(entry.label(), joined));
    }

    /**
     * The label and a single space go before the text, and any further lines keep their breaks:
     * label "Speed:" with text "12\n34" gives "Speed: 12\n34".
     */
    private static String prefixFirstLine(String label, String text) {
        int newline = text.indexOf('\n');
        if (newline < 0) {
            return label + " " + text;
        }
        return label + " " + text.substring(0, newline) + text.substring(newline);
    }

    private static final class CapturingDisplayTarget extends DisplayTarget {
        private final DisplayTargetStats stats;
        private final List<MutableComponent> lines = new ArrayList<>();

        private CapturingDisplayTarget(DisplayTargetStats stats) {
            this.stats = stats;
        }

        @Override
        public void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context) {
            // Only the latest acceptText call is kept, and its line argument is ignored, so a
            // source writing several times leaves only its last batch.
            lines.clear();
            lines.addAll(text);
        }

        @Override
        public DisplayTargetStats provideStats(DisplayLinkContext context) {
            return stats;
        }

        /**
         * Returns an immutable copy, so later captures cannot change a list that the caller
         * already holds.
         */
        private List<MutableComponent> lines() {
            return List.copyOf(lines);
        }
    }
}
