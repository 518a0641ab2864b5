// Stand-in for Catnip's ElementWidget: a 16-pixel widget that shows a game element.
package net.createmod.catnip.gui.widget;

import net.createmod.catnip.gui.element.GuiGameElement;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

public class ElementWidget extends AbstractWidget {
    /**
     * Null until showingElement, so render throws before it; the library's widget starts with an
     * empty element.
     */
    private GuiGameElement element;

    public ElementWidget(int x, int y) {
        super(x, y, 16, 16);
    }

    public ElementWidget showingElement(GuiGameElement element) {
        this.element = element;
        return this;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        element.render(graphics, x, y);
    }
}
