/*
 * Registers the block item that places the multi display link, reusing Create's display link item
 * behaviour.
 */
package com.pelralin.registry;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PelraLinItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pelralin");

    /**
     * Declared as BlockItem although it builds a DisplayLinkBlockItem; the block lookup is
     * deferred because blocks register before items.
     */
    public static final DeferredItem<BlockItem> MULTI_DISPLAY_LINK = ITEMS.register(
            "multi_display_link",
            () -> new DisplayLinkBlockItem(PelraLinBlocks.MULTI_DISPLAY_LINK.get(), new Item.Properties())
    );

    private PelraLinItems() {
    }
}
