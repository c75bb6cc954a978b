// Stand-in for Minecraft's net.minecraft.nbt.ListTag, written for SkullLIB from the mod's calls.
// An NBT list (id 9): a java List of tags that all have the same kind, fixed by the first element added.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    public static final TagType<ListTag> TYPE = TagType.of("LIST", ListTag::load);

    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), TAG_END);
    }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    private static ListTag load(DataInput input, int depth) throws IOException {
        byte type = input.readByte();
        int size = input.readInt();
        if (size < 0) {
            throw new IOException("Negative list size " + size);
        }
        if (type == TAG_END && size > 0) {
            throw new IOException("Missing element type in non-empty list");
        }
        List<Tag> list = new ArrayList<>(Math.min(size, 1024));
        for (int i = 0; i < size; i++) {
            list.add(TagTypes.read(type, input, depth + 1));
        }
        return new ListTag(list, type);
    }

    /** The kind of the elements (TAG_END while the list has never held any). */
    public byte m_7264_() {
        return type;
    }

    private void checkType(Tag tag) {
        if (tag.m_7060_() == TAG_END) {
            throw new UnsupportedOperationException("Can't add an end tag to a list");
        }
        if (type == TAG_END || list.isEmpty()) {
            type = tag.m_7060_();
        } else if (type != tag.m_7060_()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
    }

    /** The compound at index, or a new empty compound when the element is not one. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        // Replacing the only element with a tag of another kind, or with an end tag, is allowed
        // here and retypes the list; the game's ListTag rejects any tag whose kind differs from
        // the list's type, whatever the size.
        if (list.size() > 1 && type != tag.m_7060_()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
        type = tag.m_7060_();
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) {
            type = TAG_END;
        }
        return old;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeByte(list.isEmpty() ? TAG_END : type);
        output.writeInt(list.size());
        for (Tag tag : list) {
            tag.m_6434_(output);
        }
    }

    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    @Override
    public TagType<ListTag> m_6458_() {
        return TYPE;
    }

    @Override
    public ListTag m_6426_() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag tag : list) {
            copy.add(tag.m_6426_());
        }
        return new ListTag(copy, type);
    }

    @Override
    public int m_263179_() {
        int size = 37 + 4 * list.size();
        for (Tag tag : list) {
            size += tag.m_263179_();
        }
        return size;
    }

    @Override
    public void m_142327_(TagVisitor visitor) {
        visitor.visitList(this);
    }

    @Override
    public StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor visitor) {
        // Returns CONTINUE without visiting any element; the game's ListTag streams its elements
        // to the visitor.
        return StreamTagVisitor.ValueResult.CONTINUE;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
