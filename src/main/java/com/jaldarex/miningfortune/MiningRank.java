/*
 * Names the rank for a mining level, with thresholds at 10, 25, 50, 75 and 100; each constant
 * holds a display title and a § colour prefix that styled() puts in front of it. Level 100, the
 * cap in MiningProgression, is LEGEND.
 */
package com.jaldarex.miningfortune;

public enum MiningRank {
    NOVICE("Novice Miner", "§7"),
    APPRENTICE("Apprentice", "§a"),
    PROSPECTOR("Prospector", "§b"),
    EXPERT("Expert Miner", "§d"),
    MASTER("Mine Master", "§6"),
    LEGEND("Motherlode Legend", "§e§l");

    public final String title;
    public final String color;

    MiningRank(String title, String color) {
        this.title = title;
        this.color = color;
    }

    public static MiningRank forLevel(int level) {
        if (level >= 100) return LEGEND;
        if (level >= 75) return MASTER;
        if (level >= 50) return EXPERT;
        if (level >= 25) return PROSPECTOR;
        if (level >= 10) return APPRENTICE;
        return NOVICE;
    }

    public String styled() {
        return color + title;
    }
}
