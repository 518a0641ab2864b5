/*
 * Create display link block variant whose block entity is the multi-entry link. It opens a
 * multi-entry configuration screen on the client and reports the registered multi-entry block
 * entity class and type.
 */
package com.pelralin.displaylink;

import com.pelralin.registry.PelraLinBlockEntityTypes;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.foundation.utility.CreateLang;

import net.createmod.catnip.gui.ScreenOpener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class MultiDisplayLinkBlock extends DisplayLinkBlock {

    public MultiDisplayLinkBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void displayScreen(DisplayLinkBlockEntity be, Player player) {
        // Other display link block entities get no screen from this block.
        if (!(be instanceof MultiDisplayLinkBlockEntity multiDisplayLink)) {
            return;
        }

        // Only the local player opens GUI screens or sees the overlay message.
        if (player instanceof LocalPlayer) {
            // When the target position equals the link's own position, Create's "invalid" message
            // shows in the action bar instead of the screen.
            if (multiDisplayLink.getTargetPosition().equals(multiDisplayLink.getBlockPos())) {
                player.displayClientMessage(CreateLang.translateDirect("display_link.invalid"), true);
            } else {
                ScreenOpener.open(new MultiDisplayLinkScreen(multiDisplayLink));
            }
        }
    }

    @Override
    public Class<DisplayLinkBlockEntity> getBlockEntityClass() {
        // The double cast through Class<?> lets the subclass literal fit the
        // Class<DisplayLinkBlockEntity> return type.
        return (Class<DisplayLinkBlockEntity>) (Class<?>) MultiDisplayLinkBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DisplayLinkBlockEntity> getBlockEntityType() {
        return PelraLinBlockEntityTypes.MULTI_DISPLAY_LINK.get();
    }
}
