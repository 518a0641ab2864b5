// Stand-in for Create's AllGuiTextures: the link screen's background, drawn as a plain panel of its size.
package com.simibubi.create.foundation.gui;

import net.minecraft.client.gui.GuiGraphics;

public enum AllGuiTextures {
    DATA_GATHERER(236, 152);

    private final int width;
    private final int height;

    AllGuiTextures(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void render(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + width, y + height, 0xFF3B2F2F);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, 0xFFC8B89A);
    }
}
