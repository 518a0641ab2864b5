// Stand-in for Minecraft's CompoundTag: named values; missing keys read as "", 0 or an empty tag.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public int getInt(String key) {
        return values.get(key) instanceof Integer number ? number : 0;
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getList(String key, int elementType) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType) ? list : new ListTag();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean contains(String key, int type) {
        // Only the exact type matches; Minecraft also accepts 99 for any numeric tag.
        return values.containsKey(key) && Tag.typeOf(values.get(key)) == type;
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    /**
     * Each value is written as its type, its key and its data; a 0 byte ends the compound.
     */
    @Override
    public void write(ByteBuf buffer) {
        values.forEach((key, value) -> {
            buffer.writeByte(Tag.typeOf(value));
            // Keys carry a var-int length here; Minecraft's NBT writes them with a two-byte length
            // in modified UTF-8.
            ByteBufCodecs.STRING_UTF8.encode(buffer, key);
            Tag.writeValue(buffer, value);
        });
        buffer.writeByte(0);
    }

    static CompoundTag read(ByteBuf buffer) {
        CompoundTag tag = new CompoundTag();
        for (byte type = buffer.readByte(); type != 0; type = buffer.readByte()) {
            String key = ByteBufCodecs.STRING_UTF8.decode(buffer);
            tag.values.put(key, Tag.readValue(buffer, type));
        }
        return tag;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
