// Stand-in for Minecraft's ByteBufCodecs: the codecs for the payload's field types.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class ByteBufCodecs {

    /**
     * Seven bits a byte, low bits first; a set high bit means another byte follows.
     */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            // No five-byte limit here; Minecraft's reader throws on a longer var int.
            for (int shift = 0; ; shift += 7) {
                byte next = buffer.readByte();
                value |= (next & 0x7F) << shift;
                if ((next & 0x80) == 0) {
                    return value;
                }
            }
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte((rest & 0x7F) | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        }
    };

    /**
     * The UTF-8 byte count as a var int, then the bytes.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            // No length cap here; Minecraft's string codec throws past its maximum length.
            int length = VAR_INT.decode(buffer);
            String text = buffer.toString(buffer.readerIndex(), length, StandardCharsets.UTF_8);
            buffer.skipBytes(length);
            return text;
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = new StreamCodec<>() {
        @Override
        public CompoundTag decode(ByteBuf buffer) {
            return (CompoundTag) Tag.readValue(buffer, Tag.TAG_COMPOUND);
        }

        @Override
        public void encode(ByteBuf buffer, CompoundTag value) {
            // No leading tag-type byte is written, unlike Minecraft's network NBT.
            value.write(buffer);
        }
    };

    private ByteBufCodecs() {
    }
}
