// Stand-in for Minecraft's Tag: stored data of the kinds the mod keeps (int, string, list, compound).
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;

public interface Tag {
    byte TAG_INT = 3;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();

    void write(ByteBuf buffer);

    /**
     * A compound holds strings and ints as plain values and lists and compounds as tags.
     */
    static byte typeOf(Object value) {
        if (value instanceof String) {
            return TAG_STRING;
        }
        return value instanceof Integer ? TAG_INT : ((Tag) value).getId();
    }

    static void writeValue(ByteBuf buffer, Object value) {
        if (value instanceof String text) {
            ByteBufCodecs.STRING_UTF8.encode(buffer, text);
        } else if (value instanceof Integer number) {
            buffer.writeInt(number);
        } else {
            ((Tag) value).write(buffer);
        }
    }

    static Object readValue(ByteBuf buffer, byte type) {
        return switch (type) {
            case TAG_STRING -> ByteBufCodecs.STRING_UTF8.decode(buffer);
            case TAG_INT -> buffer.readInt();
            case TAG_LIST -> ListTag.read(buffer);
            case TAG_COMPOUND -> CompoundTag.read(buffer);
            default -> throw new IllegalArgumentException("Unknown tag type " + type);
        };
    }
}
