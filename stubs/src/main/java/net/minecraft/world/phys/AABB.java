package net.minecraft.world.phys;

/** Stand-in for Minecraft's AABB: an axis-aligned box. */
public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB m_82400_(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** Whether the segment from a to b passes through this box (slab test). */
    public boolean clip(Vec3 a, Vec3 b) {
        // Unlike Minecraft's clip, which returns an Optional holding the hit point, this stub only
        // answers whether the segment meets the box.
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        double[] from = {a.f_82479_, a.f_82480_, a.f_82481_}, to = {b.f_82479_, b.f_82480_, b.f_82481_};
        double t0 = 0, t1 = 1;
        for (int i = 0; i < 3; i++) {
            double d = to[i] - from[i];
            if (Math.abs(d) < 1e-12) {
                if (from[i] < lo[i] || from[i] > hi[i]) return false;
                continue;
            }
            double ta = (lo[i] - from[i]) / d, tb = (hi[i] - from[i]) / d;
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
        }
        return t0 <= t1;
    }
}
