/*
 * Carries a display link's full configuration from client to server: position, active source id,
 * target line, mode name, rotation interval and entries. The stream codec writes the fields in
 * declaration order, and the entry list travels as a single compound tag built by entriesTag and
 * read back by fromNetwork. The mode goes as its name and is resolved on the receiving side.
 */
package com.pelralin.network;

import com.pelralin.displaylink.MultiDisplayEntry;
import com.pelralin.displaylink.MultiDisplayMode;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MultiDisplayLinkPayload(
    BlockPos pos,
    String sourceId,
    int targetLine,
    String modeName,
    int rotationIntervalTicks,
    List<MultiDisplayEntry> entries
) implements CustomPacketPayload {
    public static final Type<MultiDisplayLinkPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("pelralin", "multi_display_link")
    );

    /**
     * Field order here fixes the wire format, and decoding follows the same order, so adding or
     * reordering fields has to change both sides together.
     */
    public static final StreamCodec<ByteBuf, MultiDisplayLinkPayload> STREAM_CODEC = StreamCodec.composite(
        BlockPos.STREAM_CODEC,
        MultiDisplayLinkPayload::pos,
        ByteBufCodecs.STRING_UTF8,
        MultiDisplayLinkPayload::sourceId,
        ByteBufCodecs.VAR_INT,
        MultiDisplayLinkPayload::targetLine,
        ByteBufCodecs.STRING_UTF8,
        MultiDisplayLinkPayload::modeName,
        ByteBufCodecs.VAR_INT,
        MultiDisplayLinkPayload::rotationIntervalTicks,
        ByteBufCodecs.COMPOUND_TAG,
        MultiDisplayLinkPayload::entriesTag,
        MultiDisplayLinkPayload::fromNetwork
    );

    private static MultiDisplayLinkPayload fromNetwork(
        BlockPos pos,
        String sourceId,
        int targetLine,
        String modeName,
        int rotationIntervalTicks,
        CompoundTag tag
    ) {
        List<MultiDisplayEntry> entries = new ArrayList<>();
        // The list is requested with compound element type, matching what entriesTag writes, so
        // each element can be cast to CompoundTag.
        for (Tag entryTag : tag.getList("Entries", Tag.TAG_COMPOUND)) {
            entries.add(MultiDisplayEntry.read((CompoundTag) entryTag));
        }
        return new MultiDisplayLinkPayload(pos, sourceId, targetLine, modeName, rotationIntervalTicks, entries);
    }

    private CompoundTag entriesTag() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (MultiDisplayEntry entry : entries) {
            list.add(entry.write());
        }
        tag.put("Entries", list);
        return tag;
    }

    /**
     * Resolved from the name on each call, not stored.
     */
    public MultiDisplayMode mode() {
        return MultiDisplayMode.byName(modeName);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
