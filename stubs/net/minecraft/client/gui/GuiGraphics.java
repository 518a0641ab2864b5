// Stand-in for Minecraft's GuiGraphics: draws boxes and text into an image the host can save.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D canvas;
    private final Pose pose = new Pose();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.canvas = image.createGraphics();
    }

    public BufferedImage image() {
        return image;
    }

    public Pose pose() {
        return pose;
    }

    /**
     * Fills from (x1, y1) up to but not including (x2, y2); the colour is ARGB.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        canvas.setColor(new Color(color, true));
        canvas.fillRect(x1 + pose.dx(), y1 + pose.dy(), x2 - x1, y2 - y1);
    }

    /**
     * (x, y) is the text's top-left corner; the colour is RGB. Returns the x after the text.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        canvas.setFont(font.face);
        int baseline = y + pose.dy() + canvas.getFontMetrics().getAscent();
        if (dropShadow) {
            canvas.setColor(new Color((color & 0xFCFCFC) >> 2));
            canvas.drawString(text, x + pose.dx() + 1, baseline + 1);
        }
        canvas.setColor(new Color(color));
        canvas.drawString(text, x + pose.dx(), baseline);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /**
     * Offsets what is drawn next; pushPose and popPose save and restore the offset.
     */
    public static final class Pose {
        private final Deque<int[]> saved = new ArrayDeque<>();
        private int[] offset = {0, 0};

        public void pushPose() {
            saved.push(offset.clone());
        }

        public void popPose() {
            offset = saved.pop();
        }

        public void translate(float x, float y, float z) {
            offset[0] += Math.round(x);
            offset[1] += Math.round(y);
        }

        int dx() {
            return offset[0];
        }

        int dy() {
            return offset[1];
        }
    }
}
