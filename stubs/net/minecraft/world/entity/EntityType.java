// Stand-in for Minecraft's EntityType: only its display name.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

public class EntityType<T extends Entity> {
    private final String descriptionId;

    public EntityType(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public Component m_20676_() {
        return Component.m_237115_(descriptionId);
    }
}
