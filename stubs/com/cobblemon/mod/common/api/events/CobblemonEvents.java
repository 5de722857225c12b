// Stand-in for Cobblemon's event hub: only the capture event.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
    public static final EventObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new EventObservable<>();

    private CobblemonEvents() {
    }
}
