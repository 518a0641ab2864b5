// Stand-in for Create's Label: a line of text on a screen.
package com.simibubi.create.foundation.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Label extends AbstractWidget {
    public Component text;
    private boolean hasShadow;

    public Label(int x, int y, Component text) {
        super(x, y, 0, 10);
        this.text = text;
    }

    public Label withShadow() {
        hasShadow = true;
        return this;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(Minecraft.getInstance().font, text, x, y, 0xFFFFFF, hasShadow);
    }
}
