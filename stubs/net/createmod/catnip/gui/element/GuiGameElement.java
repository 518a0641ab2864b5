// Stand-in for Catnip's GuiGameElement: an item icon, drawn as a square, red for the barrier.
package net.createmod.catnip.gui.element;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class GuiGameElement {
    private final ItemStack stack;

    private GuiGameElement(ItemStack stack) {
        this.stack = stack;
    }

    public static GuiGameElement of(ItemStack stack) {
        return new GuiGameElement(stack);
    }

    public void render(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + 16, y + 16, stack.getItem() == Items.BARRIER ? 0xFFB02020 : 0xFF606060);
    }
}
