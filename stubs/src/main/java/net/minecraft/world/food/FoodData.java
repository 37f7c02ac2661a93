// Stand-in for Minecraft's FoodData (host not available here).
package net.minecraft.world.food;

public class FoodData {
}
