// Stand-in for Create's AllIcons: the icon the link screen shows, drawn as a coloured square.
package com.simibubi.create.foundation.gui;

import net.minecraft.client.gui.GuiGraphics;

public enum AllIcons {
    I_CONFIRM(0xFF3C8C3C);

    private final int color;

    AllIcons(int color) {
        this.color = color;
    }

    public void render(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + 16, y + 16, color);
    }
}
