// Stand-in for Cobblemon's Pokémon data: species, shininess and level.
package com.cobblemon.mod.common.pokemon;

public class Pokemon {
    private final Species species;
    private final boolean shiny;
    private final int level;

    public Pokemon(Species species, boolean shiny, int level) {
        this.species = species;
        this.shiny = shiny;
        this.level = level;
    }

    public Species getSpecies() {
        return species;
    }

    public boolean getShiny() {
        return shiny;
    }

    public int getLevel() {
        return level;
    }
}
