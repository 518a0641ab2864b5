// Stand-in for Create's DisplayBoardTarget: writes a link's text or flap text on a display board's rows.
package com.simibubi.create.content.redstone.displayLink.target;

import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class DisplayBoardTarget extends DisplayTarget {
    public static final DisplayBoardTarget INSTANCE = new DisplayBoardTarget();
    private static final int COLUMNS = 32;

    @Override
    public void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context) {
        board(context).write(line, text.stream().map(Component::getString).toList());
    }

    /**
     * Each row is a list of flap segments, shown side by side with a space between.
     */
    public void acceptFlapText(int line, List<List<MutableComponent>> text, DisplayLinkContext context) {
        board(context).write(line, text.stream()
                .map(segments -> String.join(" ", segments.stream().map(Component::getString).toList()))
                .toList());
    }

    @Override
    public DisplayTargetStats provideStats(DisplayLinkContext context) {
        return new DisplayTargetStats(board(context).rows().size(), COLUMNS, this);
    }

    private static DisplayBoardBlockEntity board(DisplayLinkContext context) {
        return (DisplayBoardBlockEntity) context.getTargetBlockEntity();
    }
}
