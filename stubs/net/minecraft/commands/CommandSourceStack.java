// Stand-in for Minecraft's CommandSourceStack: who runs a command (permission level, own entity
// or null for the console), the world's entities that selectors search, and where feedback goes.
package net.minecraft.commands;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final int permissionLevel;
    private final List<Entity> entities;
    private final Entity entity;
    private final Consumer<Component> feedback;

    public CommandSourceStack(int permissionLevel, List<Entity> entities, Entity entity, Consumer<Component> feedback) {
        this.permissionLevel = permissionLevel;
        this.entities = entities;
        this.entity = entity;
        this.feedback = feedback;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        feedback.accept(message.get());
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Entity getEntity() {
        return entity;
    }
}
