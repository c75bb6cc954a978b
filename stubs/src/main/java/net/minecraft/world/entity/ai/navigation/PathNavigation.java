// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation, written for SkullLIB from the mod's calls.
// Leads a mob along a path: holds the path and speed, and each tick passes the nodes the mob has reached and
// hands the next node to the mob's move control. Paths are straight lines of cells to the target (no search).
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    private static final int MAX_VISITED_NODES = 768;

    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected Path f_26496_;
    protected double f_26497_;
    protected int f_26498_;
    protected NodeEvaluator f_26508_;
    /** The path finder a real search would use; paths here are straight lines (see createPath). */
    private final PathFinder pathFinder;
    private BlockPos targetPos;
    private int reachRange;
    /** Whether the mob may float up in water (kept; the straight paths ignore it). */
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
        this.pathFinder = m_5532_(MAX_VISITED_NODES);
    }

    protected abstract PathFinder m_5532_(int maxVisitedNodes);

    /** Whether the mob can follow its path now. */
    protected boolean m_7632_() {
        return true;
    }

    /** Where the mob counts as being, for reaching nodes. */
    protected Vec3 m_7475_() {
        return f_26494_.m_20182_();
    }

    public void m_7008_(boolean canFloat) {
        this.canFloat = canFloat;
    }

    /** A path to pos; accuracy is how close it must end (kept, the straight path always ends there). */
    public Path m_7864_(BlockPos pos, int accuracy) {
        if (pos == null) {
            return null;
        }
        targetPos = pos;
        reachRange = accuracy;
        return straightPath(f_26494_.m_20183_(), pos);
    }

    /** The straight line of block cells from start to target, one per block of distance; it reaches the target. */
    private static Path straightPath(BlockPos start, BlockPos target) {
        int dx = target.m_123341_() - start.m_123341_();
        int dy = target.m_123342_() - start.m_123342_();
        int dz = target.m_123343_() - start.m_123343_();
        int steps = Math.min(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))), MAX_VISITED_NODES);
        List<Node> nodes = new ArrayList<>();
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            Node node = new Node(start.m_123341_() + (int) Math.round(dx * t), start.m_123342_() + (int) Math.round(dy * t),
                    start.m_123343_() + (int) Math.round(dz * t));
            if (nodes.isEmpty() || !nodes.get(nodes.size() - 1).equals(node)) {
                nodes.add(node);
            }
        }
        if (nodes.isEmpty()) {
            nodes.add(new Node(target.m_123341_(), target.m_123342_(), target.m_123343_()));
        }
        return new Path(nodes, target, true);
    }

    public Path m_26524_(double x, double y, double z, int accuracy) {
        return m_7864_(BlockPos.m_274561_(x, y, z), accuracy);
    }

    public Path m_6570_(Entity entity, int accuracy) {
        return m_7864_(entity.m_20183_(), accuracy);
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_26524_(x, y, z, 1), speed);
    }

    public boolean m_5624_(Entity entity, double speed) {
        Path path = m_6570_(entity, 1);
        return path != null && m_26536_(path, speed);
    }

    /** Follows path at speed; false (and no path) for a null or empty one. */
    public boolean m_26536_(Path path, double speed) {
        if (path == null || path.m_77398_() == 0) {
            f_26496_ = null;
            return false;
        }
        f_26496_ = path;
        f_26497_ = speed;
        targetPos = path.m_77406_();
        return true;
    }

    public Path m_26570_() {
        return f_26496_;
    }

    public void m_7638_() {
        f_26498_++;
        if (m_26571_()) {
            return;
        }
        if (m_7632_()) {
            m_7636_();
        }
        if (!m_26571_()) {
            Vec3 next = f_26496_.m_77380_(f_26494_);
            f_26494_.m_21566_().m_6849_(next.f_82479_, next.f_82480_, next.f_82481_, f_26497_);
        }
    }

    /** Passes the nodes the mob has come near, then checks for being stuck. */
    protected void m_7636_() {
        Vec3 here = m_7475_();
        float reach = f_26494_.m_20205_() > 0.75F ? f_26494_.m_20205_() / 2.0F : 0.75F - f_26494_.m_20205_() / 2.0F;
        while (!f_26496_.m_77392_()) {
            Vec3 node = f_26496_.m_77380_(f_26494_);
            double dx = node.f_82479_ - here.f_82479_;
            double dz = node.f_82481_ - here.f_82481_;
            if (Math.abs(dx) >= reach || Math.abs(dz) >= reach || Math.abs(node.f_82480_ - here.f_82480_) >= 1.0) {
                break;
            }
            f_26496_.m_77374_();
        }
        m_6481_(here);
    }

    /** Checks whether the mob makes progress; no stuck handling here. */
    protected void m_6481_(Vec3 position) {
    }

    public boolean m_26571_() {
        return f_26496_ == null || f_26496_.m_77392_();
    }

    public void m_26573_() {
        f_26496_ = null;
    }

    /** Makes a fresh path to the current target. */
    public void m_26569_() {
        if (targetPos != null) {
            f_26496_ = m_7864_(targetPos, reachRange);
        }
    }

    /** Whether the mob is stuck; no stuck handling here, so never. */
    public boolean m_26577_() {
        return false;
    }

    /** Whether a mob can stand at pos: on a solid block. */
    public boolean m_6342_(BlockPos pos) {
        return f_26495_.m_8055_(pos.m_7495_()).m_280296_();
    }

    /** Whether a straight line from one point to another, at half the mob's height, misses every block. */
    protected static boolean m_262402_(Mob mob, Vec3 from, Vec3 to, boolean allowSwimming) {
        Vec3 end = new Vec3(to.f_82479_, to.f_82480_ + mob.m_20206_() * 0.5, to.f_82481_);
        net.minecraft.world.level.ClipContext clip = new net.minecraft.world.level.ClipContext(from, end,
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                allowSwimming ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, mob);
        return mob.m_9236_().m_45547_(clip).m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
    }
}
