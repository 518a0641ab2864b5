// Stand-in for a second Create display source on a stressometer, with one config widget: one line or two.
package com.simibubi.create.content.redstone.displayLink.source;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class StressSummaryDisplaySource extends DisplaySource {

    public StressSummaryDisplaySource() {
        super(StressGaugeBlockEntity.class);
    }

    @Override
    public Component getName() {
        return Component.literal("Stress Summary");
    }

    /**
     * "N su used", then "N su free" on a second line when the config's "Lines" is 1.
     */
    @Override
    protected List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        if (!(context.getSourceBlockEntity() instanceof StressGaugeBlockEntity gauge)) {
            return List.of();
        }
        MutableComponent used = Component.literal(Math.round(gauge.getNetworkStress()) + " su used");
        if (context.sourceConfig().getInt("Lines") == 0) {
            return List.of(used);
        }
        float free = Math.max(0, gauge.getNetworkCapacity() - gauge.getNetworkStress());
        return List.of(used, Component.literal(Math.round(free) + " su free"));
    }

    @Override
    public void initConfigurationWidgets(DisplayLinkContext context, ModularGuiLineBuilder builder, boolean isFirstLine) {
        if (isFirstLine) {
            builder.addSelectionScrollInput(0, 137, (input, label) -> input.forOptions(List.of(
                    Component.literal("Used"), Component.literal("Used and free"))), "Lines");
        }
    }
}
