// Stand-in for Minecraft's ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {

    /**
     * The element type comes from the first tag here, and any tag can be added, whereas
     * Minecraft's ListTag refuses a tag of another type.
     */
    byte getElementType() {
        return isEmpty() ? 0 : get(0).getId();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override
    public void write(ByteBuf buffer) {
        buffer.writeByte(getElementType());
        buffer.writeInt(size());
        forEach(tag -> tag.write(buffer));
    }

    static ListTag read(ByteBuf buffer) {
        byte type = buffer.readByte();
        ListTag list = new ListTag();
        for (int i = buffer.readInt(); i > 0; i--) {
            list.add((Tag) Tag.readValue(buffer, type));
        }
        return list;
    }
}
