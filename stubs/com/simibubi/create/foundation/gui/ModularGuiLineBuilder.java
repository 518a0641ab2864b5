// Stand-in for Create's ModularGuiLineBuilder: lets a display source add its config widgets to a line.
package com.simibubi.create.foundation.gui;

import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;

import java.util.function.BiConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.CommonComponents;

public class ModularGuiLineBuilder {
    private final ModularGuiLine target;
    private final int x;
    private final int y;

    /**
     * The stand-in builds selection inputs alone, which need no font.
     */
    public ModularGuiLineBuilder(Font font, ModularGuiLine target, int x, int y) {
        this.target = target;
        this.x = x;
        this.y = y;
    }

    /**
     * Adds an input width wide at x from the line's start, with a label that shows its option.
     */
    public ModularGuiLineBuilder addSelectionScrollInput(int x, int width, BiConsumer<SelectionScrollInput, Label> inputTransform, String dataKey) {
        SelectionScrollInput input = new SelectionScrollInput(this.x + x, y, width, 18);
        Label label = new Label(this.x + x + 5, y + 5, CommonComponents.EMPTY).withShadow();
        inputTransform.accept(input, label);
        input.writingTo(label);
        target.add(input, label, dataKey);
        return this;
    }
}
