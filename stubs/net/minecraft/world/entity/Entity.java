// Stand-in for Minecraft's Entity: a UUID and a name.
package net.minecraft.world.entity;

import java.util.UUID;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
