/*
 * Turns a stressometer's network stress and capacity into one chosen figure as text. It handles a
 * source only when the source is a kinetic stress source and the source block entity is a stress
 * gauge. The entry's option id picks the current stress, the capacity, the remaining capacity or a
 * used or free percentage, and the entry's label, when present, is put in front.
 */
package com.pelralin.displaylink.source;

import com.pelralin.displaylink.MultiDisplayEntry;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.source.KineticStressDisplaySource;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;

public final class StressometerMultiDisplayAdapter implements MultiDisplaySourceAdapter {
    @Override
    public String id() {
        return "pelralin:stressometer";
    }

    @Override
    public boolean supports(DisplaySource source, DisplayLinkContext context) {
        return source instanceof KineticStressDisplaySource
            && context.getSourceBlockEntity() instanceof StressGaugeBlockEntity;
    }

    @Override
    public List<String> optionIds() {
        return StressometerDisplayOptions.optionIds();
    }

    @Override
    public Component optionLabel(String optionId) {
        // Each option's label comes from a translation key built from the id, for example
        // "percent_used" gives "display_source.pelralin.multi_percent_used".
        return Component.translatable("display_source.pelralin.multi_" + optionId);
    }

    @Override
    public Component render(DisplaySource source, DisplayLinkContext context, MultiDisplayEntry entry) {
        if (context.getSourceBlockEntity() instanceof StressGaugeBlockEntity stressGauge) {
            float current = stressGauge.getNetworkStress();
            float max = stressGauge.getNetworkCapacity();
            // Remaining capacity is clamped at zero when stress goes over capacity, so stress 600
            // against capacity 512 shows 0 remaining.
            float remaining = Math.max(0, max - current);
            // The option id is lowercased before matching, and any id not listed falls through to
            // an empty string, which makes render return an empty component.
            String value = switch (entry.optionId().toLowerCase(Locale.ROOT)) {
                case "current" -> formatNumber(current);
                case "max" -> formatNumber(max);
                case "remaining" -> formatNumber(remaining);
                case "percent_used" -> formatPercent(current, max);
                case "percent_free" -> formatPercent(remaining, max);
                default -> "";
            };
            if (value.isBlank()) {
                return Component.empty();
            }
            if (entry.label().isBlank()) {
                return Component.literal(value);
            }
            return Component.literal(entry.label() + " " + value);
        }
        return Component.empty();
    }

    private static String formatNumber(float value) {
        // Values within 0.01 of a whole number print as integers, for example 255.996 gives "256",
        // while others keep one decimal, for example 12.34 gives "12.3".
        if (Math.abs(value - Math.round(value)) < 0.01F) {
            return Integer.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static String formatPercent(float numerator, float denominator) {
        // Zero or negative capacity gives "0%" and avoids dividing by zero.
        if (denominator <= 0) {
            return "0%";
        }
        // The percentage is rounded to a whole number and can pass 100: 384 of 512 gives "75%",
        // but 600 of 512 gives "117%".
        return Math.round((numerator / denominator) * 100.0F) + "%";
    }
}
