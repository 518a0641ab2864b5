/*
 * Immutable record of one configured display entry and its NBT form: which source and adapter
 * produce its text, with which option, where it sorts, its label, the target line it aims at, and
 * its own source settings.
 */
package com.pelralin.displaylink;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public record MultiDisplayEntry(
        String sourceId,
        String adapterId,
        String optionId,
        int order,
        String label,
        int targetLine,
        CompoundTag sourceConfig
) {

    /**
     * Entries built without source settings get a fresh empty compound.
     */
    public MultiDisplayEntry(String sourceId, String adapterId, String optionId, int order, String label, int targetLine) {
        this(sourceId, adapterId, optionId, order, label, targetLine, new CompoundTag());
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putString("SourceId", sourceId);
        tag.putString("AdapterId", adapterId);
        tag.putString("OptionId", optionId);
        tag.putInt("Order", order);
        tag.putString("Label", label);
        tag.putInt("TargetLine", targetLine);
        // The copy keeps later edits to the written tag from reaching this entry's config, and the
        // reverse.
        tag.put("SourceConfig", sourceConfig.copy());
        return tag;
    }

    public static MultiDisplayEntry read(CompoundTag tag) {
        return new MultiDisplayEntry(
                tag.getString("SourceId"),
                tag.getString("AdapterId"),
                tag.getString("OptionId"),
                tag.getInt("Order"),
                tag.getString("Label"),
                tag.contains("TargetLine") ? Math.max(0, tag.getInt("TargetLine")) : 0,
                tag.contains("SourceConfig", Tag.TAG_COMPOUND) ? tag.getCompound("SourceConfig").copy() : new CompoundTag()
        );
    }
}
