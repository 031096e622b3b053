// Stand-in for Minecraft's LivingEntity, such as a zombie.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public LivingEntity(String name) {
        super(name);
    }
}
