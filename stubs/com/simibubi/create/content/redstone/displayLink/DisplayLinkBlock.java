// Stand-in for Create's DisplayLinkBlock: makes its block entity from its type; used on the client it opens its screen.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class DisplayLinkBlock extends Block {

    public DisplayLinkBlock(Properties properties) {
        super(properties);
    }

    public abstract Class<DisplayLinkBlockEntity> getBlockEntityClass();

    public abstract BlockEntityType<? extends DisplayLinkBlockEntity> getBlockEntityType();

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().create(pos, state);
    }

    @Override
    public void useWithoutItem(Level level, BlockPos pos, Player player) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (level.isClientSide && getBlockEntityClass().isInstance(blockEntity)) {
            displayScreen(getBlockEntityClass().cast(blockEntity), player);
        }
    }

    /**
     * Empty in this stub, whereas Create's block opens the link's configuration screen from this
     * method.
     */
    protected void displayScreen(DisplayLinkBlockEntity be, Player player) {
    }
}
