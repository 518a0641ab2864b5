// Stand-in for NeoForge's DeferredBlock: the holder of a registered block.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> {

    protected DeferredBlock(Registry<Block> registry, ResourceLocation id) {
        super(registry, id);
    }
}
