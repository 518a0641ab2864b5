// Stand-in for Minecraft's CreativeModeTabs: the keys of two tabs the host builds.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceLocation FUNCTIONAL_BLOCKS = ResourceLocation.fromNamespaceAndPath("minecraft", "functional_blocks");
    public static final ResourceLocation REDSTONE_BLOCKS = ResourceLocation.fromNamespaceAndPath("minecraft", "redstone_blocks");

    private CreativeModeTabs() {
    }
}
