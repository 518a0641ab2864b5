// Stand-in for Minecraft's Player: a position in a level, a reach, and the last message shown.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Player {
    private static final double EYE_HEIGHT = 1.62;
    private static final double BLOCK_REACH = 4.5;

    private final Level level;
    private double x;
    private double y;
    private double z;
    private Component message;

    public Player(Level level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * True when the block's centre lies within the reach plus the buffer of the player's eyes.
     */
    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        double dx = pos.x() + 0.5 - x;
        double dy = pos.y() + 0.5 - (y + EYE_HEIGHT);
        double dz = pos.z() + 0.5 - z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz) <= BLOCK_REACH + buffer;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        this.message = message;
    }

    public Component lastMessage() {
        return message;
    }
}
