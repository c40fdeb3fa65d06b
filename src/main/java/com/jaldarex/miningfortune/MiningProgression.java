/*
 * Maps total mining XP to a level capped at 100, where going from level n to n+1 costs 60 + 20n
 * XP; 170 XP passes level 1 (80) with 90 left, short of the 100 that level 2 needs, so it is level
 * 2 with 90 XP into it.
 */
package com.jaldarex.miningfortune;

public final class MiningProgression {
    private MiningProgression() {}

    public static long xpToNext(int level) {
        return 60L + level * 20L;
    }

    public static int levelForXp(long xp) {
        long remaining = Math.max(0L, xp);
        int level = 1;
        while (level < 100) {
            long needed = xpToNext(level);
            if (remaining < needed) break;
            remaining -= needed;
            level++;
        }
        return level;
    }

    public static long xpIntoLevel(long xp) {
        long remaining = Math.max(0L, xp);
        int level = levelForXp(xp);
        for (int i = 1; i < level; i++) remaining -= xpToNext(i);
        return Math.max(0L, remaining);
    }
}
