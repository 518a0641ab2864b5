/*
 * Registers the client-to-server payload for configuring a multi display link and applies it on
 * the server. The handler runs on the main server thread through enqueueWork. It does nothing
 * unless the target position is loaded and within the player's reach, then writes the payload's
 * settings into the block entity and triggers a refresh.
 */
package com.pelralin.network;

import com.pelralin.displaylink.MultiDisplayLinkBlockEntity;
import com.simibubi.create.api.behaviour.display.DisplaySource;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PelraLinNetwork {
    private PelraLinNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Payloads are registered under protocol version "1", which both sides must share.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
            MultiDisplayLinkPayload.TYPE,
            MultiDisplayLinkPayload.STREAM_CODEC,
            PelraLinNetwork::handleMultiDisplayLink
        );
    }

    private static void handleMultiDisplayLink(MultiDisplayLinkPayload payload, IPayloadContext context) {
        // Network handlers run off the main thread, so the block entity is only touched inside
        // enqueueWork.
        context.enqueueWork(() -> {
            // Requests for unloaded positions, or positions beyond 4.0 blocks of interaction
            // reach, are dropped without any change.
            if (!context.player().level().isLoaded(payload.pos())
                || !context.player().canInteractWithBlock(payload.pos(), 4.0)) {
                return;
            }
            BlockEntity blockEntity = context.player().level().getBlockEntity(payload.pos());
            if (blockEntity instanceof MultiDisplayLinkBlockEntity displayLink) {
                displayLink.targetLine = payload.targetLine();
                displayLink.setMode(payload.mode());
                displayLink.setRotationIntervalTicks(payload.rotationIntervalTicks());
                displayLink.setEntries(payload.entries());
                String activeSourceId = payload.sourceId();
                // A blank source id falls back to the first entry's source, so a payload that only
                // lists entries still picks an active source.
                if (activeSourceId.isBlank() && !payload.entries().isEmpty()) {
                    activeSourceId = payload.entries().getFirst().sourceId();
                }
                if (activeSourceId.isBlank()) {
                    displayLink.activeSource = null;
                    // With no source at all, the active source is cleared and the config is reset
                    // to an empty tag.
                    displayLink.setSourceConfig(new CompoundTag());
                } else {
                    displayLink.activeSource = DisplaySource.get(ResourceLocation.tryParse(activeSourceId));
                    CompoundTag sourceTag = new CompoundTag();
                    // The new config holds only the source id, which replaces any earlier source
                    // config on the link.
                    sourceTag.putString("Id", activeSourceId);
                    displayLink.setSourceConfig(sourceTag);
                }
                // Runs only after every field above is set, so the refresh uses the new
                // configuration.
                displayLink.updateGatheredData();
                displayLink.notifyUpdate();
                displayLink.setChanged();
            }
        });
    }
}
