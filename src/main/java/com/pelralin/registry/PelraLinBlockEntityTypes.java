/*
 * Registers the block entity type for the multi display link under the pelralin namespace, tied to
 * the block from PelraLinBlocks; BLOCK_ENTITY_TYPES must be registered on the mod event bus for
 * the holder to resolve.
 */
package com.pelralin.registry;

import com.pelralin.displaylink.MultiDisplayLinkBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PelraLinBlockEntityTypes {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            "pelralin"
    );

    /**
     * The supplier runs during registration, after blocks exist, so the block holder's get()
     * succeeds there; build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MultiDisplayLinkBlockEntity>> MULTI_DISPLAY_LINK = BLOCK_ENTITY_TYPES.register(
            "multi_display_link",
            () -> BlockEntityType.Builder.of(
                    MultiDisplayLinkBlockEntity::new,
                    PelraLinBlocks.MULTI_DISPLAY_LINK.get()
            ).build(null)
    );

    private PelraLinBlockEntityTypes() {
    }
}
