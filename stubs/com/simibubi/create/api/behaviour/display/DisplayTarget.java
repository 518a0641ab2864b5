// Stand-in for Create's DisplayTarget: a block that a link writes lines of text to.
package com.simibubi.create.api.behaviour.display;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardBlockEntity;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;

public abstract class DisplayTarget {

    /**
     * The target for the block at pos; null when the block takes no text.
     */
    public static DisplayTarget get(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof DisplayBoardBlockEntity ? DisplayBoardTarget.INSTANCE : null;
    }

    public abstract void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context);

    public abstract DisplayTargetStats provideStats(DisplayLinkContext context);

    /**
     * Lines are shown 1-based: line 0 is "Line 1".
     */
    public Component getLineOptionText(int line) {
        return Component.literal("Line " + (line + 1));
    }
}
