// Stand-in for Minecraft's EntityArgument: the selectors @a (players), @e (all entities),
// @s (the source's own entity) and a player's name, found among the source's entities.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91460_() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Only these three exact selectors pass; Minecraft also takes @p, @r and filters such as
        // @e[type=zombie], which this stub rejects.
        if (word.startsWith("@") && !List.of("@a", "@e", "@s").contains(word)) {
            throw new CommandSyntaxException("Unknown selector type '" + word + "'");
        }
        return word;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<ServerPlayer> players = select(context, name).stream()
            .filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<Entity> entities = select(context, name);
        if (entities.isEmpty()) {
            throw new CommandSyntaxException("No entity was found");
        }
        return entities;
    }

    private static List<Entity> select(CommandContext<CommandSourceStack> context, String name) {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        return switch (selector) {
            case "@a" -> source.getEntities().stream().filter(ServerPlayer.class::isInstance).toList();
            case "@e" -> source.getEntities();
            case "@s" -> source.getEntity() == null ? List.of() : List.of(source.getEntity());
            // Names match players case-sensitively here; Minecraft ignores case and also takes a
            // UUID for any entity.
            default -> source.getEntities().stream()
                .filter(entity -> entity instanceof ServerPlayer && Objects.equals(entity.getName(), selector)).toList();
        };
    }
}
