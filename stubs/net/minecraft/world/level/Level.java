// Stand-in for Minecraft's Level: blocks, block entities and loaded chunks, ticked by the host.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks;
    private final Map<BlockPos, BlockEntity> blockEntities;
    private final Set<List<Integer>> unloadedChunks;

    public Level() {
        this.isClientSide = false;
        this.blocks = new HashMap<>();
        this.blockEntities = new LinkedHashMap<>();
        this.unloadedChunks = new HashSet<>();
    }

    /**
     * A client level sees the same blocks and block entities as the server level it shows.
     */
    protected Level(Level server) {
        this.isClientSide = true;
        this.blocks = server.blocks;
        this.blockEntities = server.blockEntities;
        this.unloadedChunks = server.unloadedChunks;
    }

    /**
     * Null where no block stands.
     */
    public BlockState getBlockState(BlockPos pos) {
        return blocks.get(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Replaces the block at pos, and its block entity with the one the new block makes, if any.
     */
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
        if (blockEntity != null) {
            setBlockEntity(blockEntity);
        }
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void removeBlock(BlockPos pos) {
        blocks.remove(pos);
        blockEntities.remove(pos);
    }

    public boolean isLoaded(BlockPos pos) {
        return !unloadedChunks.contains(List.of(pos.x() >> 4, pos.z() >> 4));
    }

    public void unloadChunk(int chunkX, int chunkZ) {
        unloadedChunks.add(List.of(chunkX, chunkZ));
    }

    public void tick() {
        List.copyOf(blockEntities.values()).forEach(BlockEntity::tick);
    }
}
