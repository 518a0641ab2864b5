// Stand-in for Create's ScrollInput: a value in a range that the mouse wheel changes over it.
package com.simibubi.create.foundation.gui.widget;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class ScrollInput extends AbstractWidget {
    protected int state;
    protected Label label;
    private int min;
    private int max = 1;
    private boolean inverted;
    private Consumer<Integer> onScroll;

    public ScrollInput(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * Offers min up to max - 1.
     */
    public ScrollInput withRange(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    /**
     * The title is a tooltip, and the stand-in shows no tooltips.
     */
    public ScrollInput titled(Component title) {
        return this;
    }

    /**
     * Turns the wheel's direction round: scrolling up then lowers the value.
     */
    public ScrollInput inverted() {
        inverted = true;
        return this;
    }

    public ScrollInput calling(Consumer<Integer> onScroll) {
        this.onScroll = onScroll;
        return this;
    }

    public ScrollInput writingTo(Label label) {
        this.label = label;
        writeToLabel();
        return this;
    }

    /**
     * Sets the value, kept within the range, and shows it; the callback is not run.
     */
    public ScrollInput setState(int state) {
        this.state = Math.max(min, Math.min(max - 1, state));
        writeToLabel();
        return this;
    }

    public int getState() {
        return state;
    }

    /**
     * Moves the value by the scroll amount within the range, shows it and runs the callback when
     * it changed.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int previous = state;
        setState(state + (int) Math.round(inverted ? -scrollY : scrollY));
        if (state != previous && onScroll != null) {
            onScroll.accept(state);
        }
        return true;
    }

    protected void writeToLabel() {
        if (label != null) {
            label.text = Component.literal(String.valueOf(state));
        }
    }

    /**
     * The input is drawn by the label it writes to.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
