// Stand-in for Cobblemon's Pokémon data: species and shininess.
package com.cobblemon.mod.common.pokemon;

public class Pokemon {
    private final Species species;
    /**
     * Fixed at construction in this stub, whereas Cobblemon's Pokémon lets shininess be set later.
     */
    private final boolean shiny;

    public Pokemon(Species species, boolean shiny) {
        this.species = species;
        this.shiny = shiny;
    }

    public Species getSpecies() {
        return species;
    }

    public boolean getShiny() {
        return shiny;
    }
}
