// Stand-in for Minecraft's ServerPlayer: a living entity that player selectors match.
package net.minecraft.server.level;

import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    public ServerPlayer(String name) {
        super(name);
    }
}
