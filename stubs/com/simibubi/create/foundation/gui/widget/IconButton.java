// Stand-in for Create's IconButton: an 18-pixel button showing an icon, whose click runs its callback.
package com.simibubi.create.foundation.gui.widget;

import com.simibubi.create.foundation.gui.AllIcons;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

public class IconButton extends AbstractWidget {
    private final AllIcons icon;
    private Runnable callback = () -> { };

    public IconButton(int x, int y, AllIcons icon) {
        super(x, y, 18, 18);
        this.icon = icon;
    }

    public IconButton withCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Runs on any click anywhere, whereas Minecraft's widgets first check the button and
        // bounds.
        callback.run();
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, 0xFF2A2A2A);
        icon.render(graphics, x + 1, y + 1);
    }
}
