package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's RandomSource, backed by java.util.Random. */
public interface RandomSource {
    double m_188500_();
    int m_188503_(int bound);
    double m_188583_();

    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            public double m_188500_() { return random.nextDouble(); }
            public int m_188503_(int bound) { return random.nextInt(bound); }
            public double m_188583_() { return random.nextGaussian(); }
        };
    }
}
