/*
 * Picks a random species name for an outbreak in a given biome and rates any species into a power
 * tier that drives its display label, chat colour code and random level.
 * getRandomOutbreakSpeciesForBiome normalises the biome id, matches it by substring to one main
 * pool, then rolls between that pool, the rare-chase list and the pseudo list. getPower classifies
 * a species only by which lists contain it, not by the pool it was drawn from. All randomness
 * comes from one shared static Random.
 */
package net.rallalin.outbreak;

import java.util.Random;

import net.rallalin.config.OutbreakConfig;

public class OutbreakPokemonPool {
    /**
     * One generator shared by species picks and level rolls; nothing here seeds it.
     */
    private static final Random RANDOM = new Random();

    /**
     * Fallback pool for any biome id that matches no keyword, including an empty or null id; eevee
     * and ralts also sit in RARE_CHASE, so getPower rates them VERY_RARE, not COMMON.
     */
    private static final String[] PLAINS = {
            "pidgey", "rattata", "spearow", "sentret", "mareep", "hoppip", "zigzagoon",
            "taillow", "bidoof", "starly", "shinx", "buneary", "lillipup", "pidove",
            "bunnelby", "fletchling", "skiddo", "wooloo", "rookidee", "yamper",
            "lechonk", "pawmi", "fidough", "eevee", "ralts"
    };

    private static final String[] FOREST = {
            "caterpie", "weedle", "oddish", "bellsprout", "venonat", "paras", "pinsir",
            "hoothoot", "ledyba", "spinarak", "natu", "hoppip", "sunkern", "pineco",
            "wurmple", "lotad", "seedot", "shroomish", "slakoth", "nincada", "roselia",
            "turtwig", "budew", "combee", "cherubi", "sewaddle", "venipede", "cottonee",
            "petilil", "foongus", "scatterbug", "skiddo", "phantump", "grubbin",
            "fomantis", "morelull", "grookey", "tarountula", "smoliv"
    };

    private static final String[] WATER = {
            "magikarp", "psyduck", "poliwag", "tentacool", "slowpoke", "seel", "shellder",
            "krabby", "horsea", "goldeen", "staryu", "chinchou", "wooper", "qwilfish",
            "remoraid", "wingull", "surskit", "carvanha", "wailmer", "barboach",
            "corphish", "feebas", "spheal", "clamperl", "buizel", "shellos", "finneon",
            "tympole", "ducklett", "frillish", "froakie", "clauncher", "skrelp",
            "popplio", "chewtle", "arrokuda", "quaxly", "finizen"
    };

    /**
     * Being listed here, or in SNOW, DESERT or CAVE, makes a species RARE unless PSEUDO or
     * RARE_CHASE claims it first; frigibax is in PSEUDO too, so it rates PSEUDO.
     */
    private static final String[] MOUNTAIN = {
            "geodude", "machop", "onix", "rhyhorn", "zubat", "sandshrew", "cubone",
            "slugma", "teddiursa", "phanpy", "larvitar", "makuhita", "nosepass",
            "aron", "meditite", "numel", "spoink", "trapinch", "lunatone", "solrock",
            "baltoy", "bagon", "beldum", "cranidos", "shieldon", "bronzor", "gible",
            "hippopotas", "roggenrola", "drilbur", "timburr", "sandile", "dwebble",
            "golett", "rufflet", "vullaby", "rockruff", "mudbray", "rolycoly",
            "cufant", "nacli", "frigibax"
    };

    private static final String[] DESERT = {
            "sandshrew", "ekans", "diglett", "geodude", "cubone", "rhyhorn", "gligar",
            "phanpy", "cacnea", "trapinch", "baltoy", "hippopotas", "sandile", "dwebble",
            "scraggy", "sigilyph", "yamask", "helioptile", "sandygast", "silicobra",
            "capsakid"
    };

    private static final String[] SNOW = {
            "swinub", "sneasel", "delibird", "snorunt", "spheal", "snover", "vanillite",
            "cubchoo", "cryogonal", "amaura", "bergmite", "snom", "eiscue", "cetoddle",
            "frigibax"
    };

    private static final String[] SWAMP = {
            "ekans", "oddish", "bellsprout", "psyduck", "poliwag", "slowpoke", "grimer",
            "gastly", "koffing", "wooper", "murkrow", "misdreavus", "yanma", "shroomish",
            "gulpin", "barboach", "corphish", "croagunk", "skorupi", "tympole",
            "venipede", "foongus", "stunfisk", "goomy", "mareanie", "toedscool",
            "clodsire"
    };

    private static final String[] BEACH = {
            "psyduck", "tentacool", "slowpoke", "shellder", "krabby", "horsea", "goldeen",
            "staryu", "chinchou", "corsola", "remoraid", "wingull", "carvanha", "wailmer",
            "barboach", "corphish", "spheal", "buizel", "shellos", "finneon", "ducklett",
            "frillish", "clauncher", "skrelp", "crabrawler", "bruxish", "chewtle",
            "arrokuda", "finizen"
    };

    private static final String[] CAVE = {
            "zubat", "geodude", "paras", "diglett", "machop", "onix", "grimer", "gastly",
            "cubone", "rhyhorn", "swinub", "sneasel", "makuhita", "nosepass", "aron",
            "meditite", "sableye", "mawile", "whismur", "bronzor", "gible",
            "roggenrola", "woobat", "drilbur", "timburr", "ferroseed", "klink",
            "noibat", "carbink", "rockruff", "rolycoly", "glimmet"
    };

    /**
     * Fills the 10% rare slice of each outbreak roll, and also the 2% pseudo slice when pseudo
     * outbreaks are turned off.
     */
    private static final String[] RARE_CHASE = {
            "eevee", "ralts", "riolu", "zorua", "feebas", "absol", "ditto",
            "porygon", "larvesta", "rotom", "charcadet"
    };

    private static final String[] PSEUDO = {
            "dratini", "larvitar", "bagon", "beldum", "gible", "deino", "goomy",
            "jangmo_o", "dreepy", "frigibax"
    };

    /**
     * Returns a lower-case species name from the fixed lists; the biome id may be null, mixed
     * case, spaced, hyphenated or carry the "minecraft:" prefix.
     */
    public static String getRandomOutbreakSpeciesForBiome(String biomeId) {
        String cleanBiome = cleanBiome(biomeId);
        String[] mainPool = getMainPoolForBiome(cleanBiome);

        // 88% biome pool, 10% rare chase, 2% pseudo (rare chase when pseudo outbreaks are disabled)
        int roll = RANDOM.nextInt(1000);

        // The roll lies in 0..999, so values 0..879 give 880 of 1000 outcomes for the biome pool.
        if (roll < 880) {
            return randomFrom(mainPool);
        }

        // Values 880..979 are 100 outcomes, the 10% rare-chase share.
        if (roll < 980) {
            return randomFrom(RARE_CHASE);
        }

        // Only rolls 980..999 get here; for example a roll of 990 yields a PSEUDO species when the
        // flag is on and a rare-chase species when it is off.
        if (OutbreakConfig.allowPseudoOutbreaks) {
            return randomFrom(PSEUDO);
        }

        return randomFrom(RARE_CHASE);
    }

    public static String getRarityLabel(String species) {
        // The label follows getPower, so a species drawn from its biome pool can still read "Very
        // Rare" if it is also in RARE_CHASE.
        return switch (getPower(species)) {
            case COMMON -> "Common";
            case UNCOMMON -> "Uncommon";
            case RARE -> "Rare";
            case VERY_RARE -> "Very Rare";
            case PSEUDO -> "Pseudo";
        };
    }

    public static String getRarityChatColor(String species) {
        // Each tier maps to a distinct section-sign formatting code to prefix onto chat text.
        return switch (getPower(species)) {
            case COMMON -> "§7";
            case UNCOMMON -> "§a";
            case RARE -> "§b";
            case VERY_RARE -> "§d";
            case PSEUDO -> "§6";
        };
    }

    /**
     * Both bounds are inclusive, and higher tiers get higher minimums and maximums.
     */
    public static int getRandomLevel(String species) {
        SpeciesPower power = getPower(species);

        int min;
        int max;

        switch (power) {
            case COMMON -> {
                min = 8;
                max = 24;
            }
            case UNCOMMON -> {
                min = 12;
                max = 32;
            }
            case RARE -> {
                min = 18;
                max = 42;
            }
            case VERY_RARE -> {
                min = 22;
                max = 48;
            }
            case PSEUDO -> {
                min = 25;
                max = 55;
            }
            default -> {
                min = 10;
                max = 30;
            }
        }

        // For COMMON, nextInt(17) gives 0..16, so the level falls in 8..24.
        return min + RANDOM.nextInt((max - min) + 1);
    }

    /**
     * Checks run from strongest tier down and the first hit wins, so a species in several lists
     * takes its highest tier; a name like "Jangmo-o" cleans to "jangmo_o" and rates PSEUDO.
     */
    public static SpeciesPower getPower(String species) {
        String clean = cleanSpecies(species);

        if (contains(PSEUDO, clean)) {
            return SpeciesPower.PSEUDO;
        }

        if (contains(RARE_CHASE, clean)) {
            return SpeciesPower.VERY_RARE;
        }

        if (contains(MOUNTAIN, clean)
                || contains(SNOW, clean)
                || contains(DESERT, clean)
                || contains(CAVE, clean)) {
            return SpeciesPower.RARE;
        }

        if (contains(WATER, clean)
                || contains(SWAMP, clean)
                || contains(BEACH, clean)
                || contains(FOREST, clean)) {
            return SpeciesPower.UNCOMMON;
        }

        // Reached by species listed only in PLAINS, by unknown names and by null, which cleans to
        // an empty string.
        return SpeciesPower.COMMON;
    }

    /**
     * First keyword match wins, so order decides overlaps: "frozen_river" hits "river" and gets
     * WATER before the snow check, and "snowy_beach" gets BEACH.
     */
    private static String[] getMainPoolForBiome(String biome) {
        if (biome.contains("river") || biome.contains("ocean")) {
            return WATER;
        }

        if (biome.contains("beach")) {
            return BEACH;
        }

        if (biome.contains("snow") || biome.contains("ice") || biome.contains("frozen")) {
            return SNOW;
        }

        if (biome.contains("desert") || biome.contains("badlands")) {
            return DESERT;
        }

        if (biome.contains("swamp") || biome.contains("mangrove")) {
            return SWAMP;
        }

        if (biome.contains("mountain")
                || biome.contains("peak")
                || biome.contains("slope")
                || biome.contains("stony")
                || biome.contains("windswept")) {
            return MOUNTAIN;
        }

        // Runs before the forest check, whose "dark" keyword would otherwise catch "deep_dark".
        if (biome.contains("cave")
                || biome.contains("dripstone")
                || biome.contains("lush")
                || biome.contains("deep_dark")) {
            return CAVE;
        }

        if (biome.contains("forest")
                || biome.contains("taiga")
                || biome.contains("jungle")
                || biome.contains("grove")
                || biome.contains("dark")) {
            return FOREST;
        }

        return PLAINS;
    }

    /**
     * The array must be non-empty, because nextInt throws for a bound of zero.
     */
    private static String randomFrom(String[] values) {
        return values[RANDOM.nextInt(values.length)];
    }

    /**
     * Linear scan with a case-insensitive match; the lists are small, so each lookup stays cheap.
     */
    private static boolean contains(String[] values, String target) {
        for (String value : values) {
            if (value.equalsIgnoreCase(target)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null becomes an empty string, which matches no list entry and so rates COMMON.
     */
    private static String cleanSpecies(String species) {
        if (species == null) {
            return "";
        }

        return species.trim()
                .toLowerCase()
                .replace(" ", "_")
                .replace("-", "_");
    }

    /**
     * Removing the namespace lets "minecraft:dark_forest" match keywords as "dark_forest".
     */
    private static String cleanBiome(String biome) {
        if (biome == null) {
            return "";
        }

        return biome.trim()
                .toLowerCase()
                .replace("minecraft:", "")
                .replace(" ", "_")
                .replace("-", "_");
    }

    /**
     * Tiers listed from weakest to strongest, in the order getPower tests them in reverse.
     */
    public enum SpeciesPower {
        COMMON,
        UNCOMMON,
        RARE,
        VERY_RARE,
        PSEUDO
    }
}
