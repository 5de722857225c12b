// Stand-in for Cobblemon's Pokémon entity, of type cobblemon:pokemon.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

public class PokemonEntity extends class_1297 {
    public static final class_1299 TYPE = new class_1299(class_2960.method_60655("cobblemon", "pokemon"));

    private final Pokemon pokemon;

    public PokemonEntity(class_3218 world, Pokemon pokemon) {
        // Minecraft's Entity constructor takes no name, unlike this stub's.
        super(TYPE, world, pokemon.getSpecies().getName());
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
