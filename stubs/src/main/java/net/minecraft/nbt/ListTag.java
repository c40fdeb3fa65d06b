// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

public final class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public CompoundTag getCompound(int i) {
        return get(i) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public String getString(int i) {
        return get(i) instanceof StringTag t ? t.value() : "";
    }
}
