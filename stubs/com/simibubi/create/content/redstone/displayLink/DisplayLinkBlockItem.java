// Stand-in for Create's DisplayLinkBlockItem: places a link on its source, showing on the target chosen.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class DisplayLinkBlockItem extends BlockItem {

    public DisplayLinkBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    public DisplayLinkBlockEntity placeLink(Level level, BlockPos pos, BlockPos source, BlockPos target) {
        level.setBlock(pos, getBlock().defaultBlockState());
        DisplayLinkBlockEntity link = (DisplayLinkBlockEntity) level.getBlockEntity(pos);
        link.attach(source, target);
        return link;
    }
}
