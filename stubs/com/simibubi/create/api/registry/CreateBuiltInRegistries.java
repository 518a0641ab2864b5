// Stand-in for Create's CreateBuiltInRegistries: the display sources, both read from a stressometer.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.source.KineticStressDisplaySource;
import com.simibubi.create.content.redstone.displayLink.source.StressSummaryDisplaySource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class CreateBuiltInRegistries {
    public static final Registry<DisplaySource> DISPLAY_SOURCE = new Registry<>();

    static {
        // Only these two sources are registered, unlike Create's registry, which holds many more.
        DISPLAY_SOURCE.register(ResourceLocation.fromNamespaceAndPath("create", "kinetic_stress"), new KineticStressDisplaySource());
        DISPLAY_SOURCE.register(ResourceLocation.fromNamespaceAndPath("create", "stress_summary"), new StressSummaryDisplaySource());
    }

    private CreateBuiltInRegistries() {
    }
}
