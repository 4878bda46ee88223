package net.minecraft.client.player;

/** Stand-in for Minecraft's Input: the movement keys held, as impulses from -1 to 1. */
public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean shiftKeyDown;

    public void tick(boolean movingSlowly, float slowFactor) {
        f_108567_ = up == down ? 0.0F : up ? 1.0F : -1.0F;
        f_108566_ = left == right ? 0.0F : left ? 1.0F : -1.0F;
        if (movingSlowly) {
            f_108566_ *= slowFactor;
            f_108567_ *= slowFactor;
        }
    }
}
