// Stand-in for Minecraft's BlockPos: a block's coordinates, with its network codec.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int x, int y, int z) {
    /**
     * Three var ints here; Minecraft writes a block position as one packed long.
     */
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public BlockPos decode(ByteBuf buffer) {
            return new BlockPos(ByteBufCodecs.VAR_INT.decode(buffer), ByteBufCodecs.VAR_INT.decode(buffer), ByteBufCodecs.VAR_INT.decode(buffer));
        }

        @Override
        public void encode(ByteBuf buffer, BlockPos pos) {
            ByteBufCodecs.VAR_INT.encode(buffer, pos.x);
            ByteBufCodecs.VAR_INT.encode(buffer, pos.y);
            ByteBufCodecs.VAR_INT.encode(buffer, pos.z);
        }
    };
}
