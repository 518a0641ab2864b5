// Stand-in for Create's ModularGuiLine: a row of config widgets, each stored under its key in a source config.
package com.simibubi.create.foundation.gui;

import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.ScrollInput;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.nbt.CompoundTag;

public class ModularGuiLine {
    private final List<Part> parts = new ArrayList<>();

    void add(ScrollInput input, Label label, String dataKey) {
        parts.add(new Part(input, label, dataKey));
    }

    /**
     * Sets each input from the tag and hands it to the screen as interactive, and its label as
     * drawn only.
     */
    public void loadValues(CompoundTag tag, Consumer<AbstractWidget> interactive, Consumer<AbstractWidget> renderOnly) {
        for (Part part : parts) {
            part.input().setState(tag.getInt(part.dataKey()));
            interactive.accept(part.input());
            renderOnly.accept(part.label());
        }
    }

    public void saveValues(CompoundTag tag) {
        for (Part part : parts) {
            tag.putInt(part.dataKey(), part.input().getState());
        }
    }

    /**
     * Draws a field behind each input, from y 4 to 22 of the pose the screen set; the inputs
     * already sit at their screen x, so guiLeft adds nothing.
     */
    public void renderWidgetBG(int guiLeft, GuiGraphics graphics) {
        for (Part part : parts) {
            int x = part.input().getX();
            graphics.fill(x, 4, x + part.input().getWidth(), 22, 0xFF8B8B8B);
        }
    }

    private record Part(ScrollInput input, Label label, String dataKey) {
    }
}
