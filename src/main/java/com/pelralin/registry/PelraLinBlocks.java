/*
 * Declares the multi display link block in a deferred block register, created lazily when the
 * register fires.
 */
package com.pelralin.registry;

import com.pelralin.displaylink.MultiDisplayLinkBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PelraLinBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("pelralin");

    /**
     * strength(1.5F) sets both hardness and blast resistance; noOcclusion keeps neighbouring faces
     * from being culled behind it.
     */
    public static final DeferredBlock<MultiDisplayLinkBlock> MULTI_DISPLAY_LINK = BLOCKS.register(
            "multi_display_link",
            () -> new MultiDisplayLinkBlock(BlockBehaviour.Properties.of()
                    .strength(1.5F)
                    .noOcclusion())
    );

    private PelraLinBlocks() {
    }
}
