// Stand-in for Minecraft's Biome (class_1959); the world's biome is known by its key alone.
package net.minecraft;

public class class_1959 {
}
