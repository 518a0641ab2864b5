// Stand-in for Create's DisplayLinkContext: a link and its level, as sources and targets see them.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class DisplayLinkContext {
    private final Level level;
    private final DisplayLinkBlockEntity blockEntity;

    public DisplayLinkContext(Level level, DisplayLinkBlockEntity blockEntity) {
        this.level = level;
        this.blockEntity = blockEntity;
    }

    public Level level() {
        return level;
    }

    public DisplayLinkBlockEntity blockEntity() {
        return blockEntity;
    }

    public BlockPos getTargetPos() {
        return blockEntity.getTargetPosition();
    }

    public BlockEntity getSourceBlockEntity() {
        return level.getBlockEntity(blockEntity.getSourcePosition());
    }

    public BlockEntity getTargetBlockEntity() {
        return level.getBlockEntity(getTargetPos());
    }

    public CompoundTag sourceConfig() {
        return blockEntity.getSourceConfig();
    }
}
