// Stand-in for Create's AllBlocks: the stressometer and the display board, with their items.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class AllBlocks {
    /**
     * Create's AllBlocks holds registry entries rather than plain Block objects like this one.
     */
    public static final Block STRESSOMETER = new Block(BlockBehaviour.Properties.of()) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new StressGaugeBlockEntity(pos, state);
        }
    };
    public static final Block DISPLAY_BOARD = new Block(BlockBehaviour.Properties.of()) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new DisplayBoardBlockEntity(pos, state);
        }
    };

    static {
        new BlockItem(STRESSOMETER, new Item.Properties());
        new BlockItem(DISPLAY_BOARD, new Item.Properties());
    }

    private AllBlocks() {
    }
}
