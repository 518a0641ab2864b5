/*
 * Adds the multi display link item to the vanilla functional blocks creative tab.
 */
package com.pelralin.registry;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public final class PelraLinCreativeTab {

    private PelraLinCreativeTab() {
    }

    public static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Every tab fires this event, so other tabs are ignored.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(PelraLinItems.MULTI_DISPLAY_LINK);
        }
    }
}
