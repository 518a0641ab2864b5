/*
 * Mod entry point: the constructor attaches the block, item and block entity registers to the mod
 * event bus, then adds listeners for network setup and creative tab additions.
 */
package com.pelralin;

import com.pelralin.network.PelraLinNetwork;
import com.pelralin.registry.PelraLinBlockEntityTypes;
import com.pelralin.registry.PelraLinBlocks;
import com.pelralin.registry.PelraLinCreativeTab;
import com.pelralin.registry.PelraLinItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(PelraLin.MOD_ID)
public final class PelraLin {

    public static final String MOD_ID = "pelralin";

    public PelraLin(IEventBus modBus) {
        PelraLinBlocks.BLOCKS.register(modBus);
        PelraLinItems.ITEMS.register(modBus);
        PelraLinBlockEntityTypes.BLOCK_ENTITY_TYPES.register(modBus);
        modBus.addListener(PelraLinNetwork::register);
        modBus.addListener(PelraLinCreativeTab::addToCreativeTabs);
    }
}
