// Stand-in for Minecraft's Items: the one vanilla item the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item BARRIER = new Item(new Item.Properties());

    private Items() {
    }
}
