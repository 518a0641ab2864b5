// Stand-in for Create's KineticStressDisplaySource: a stressometer's stress over its capacity.
package com.simibubi.create.content.redstone.displayLink.source;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class KineticStressDisplaySource extends DisplaySource {

    public KineticStressDisplaySource() {
        super(StressGaugeBlockEntity.class);
    }

    @Override
    public Component getName() {
        return Component.literal("Kinetic Stress");
    }

    /**
     * One line, "stress / capacity su"; none when the stressometer is gone.
     */
    @Override
    protected List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        if (!(context.getSourceBlockEntity() instanceof StressGaugeBlockEntity gauge)) {
            return List.of();
        }
        // Always one fixed line here, whereas Create's source has a config mode for a progress
        // bar, percentage and other readings.
        return List.of(Component.literal(Math.round(gauge.getNetworkStress()) + " / " + Math.round(gauge.getNetworkCapacity()) + " su"));
    }
}
