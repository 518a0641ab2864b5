// Stand-in for Minecraft's GuiEventListener: something on a screen that takes the mouse.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }
}
