// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Node, written for SkullLIB from the mod's calls.
// One block cell of a path.
package net.minecraft.world.level.pathfinder;

public class Node {
    public final int f_77271_;
    public final int f_77272_;
    public final int f_77273_;
    /** The extra cost of passing this cell. */
    public float f_77281_;

    public Node(int x, int y, int z) {
        this.f_77271_ = x;
        this.f_77272_ = y;
        this.f_77273_ = z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node node && node.f_77271_ == f_77271_ && node.f_77272_ == f_77272_ && node.f_77273_ == f_77273_;
    }

    @Override
    public int hashCode() {
        return (f_77271_ * 31 + f_77272_) * 31 + f_77273_;
    }

    @Override
    public String toString() {
        return "Node{x=" + f_77271_ + ", y=" + f_77272_ + ", z=" + f_77273_ + "}";
    }

    /** Set once the search has finished with the cell. */
    public boolean f_77279_;
    /** The kind of cell. */
    public BlockPathTypes f_77282_ = BlockPathTypes.BLOCKED;
}
