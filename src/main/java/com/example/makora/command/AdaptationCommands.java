/*
 * Builds four root command trees on a Brigadier dispatcher: attackadaptation, defenseadaptation,
 * effectadaptation and environmentadaptation, each with set, add, exclude and include branches.
 * Every executor reads its arguments from the CommandContext (a target selector, an id and, for
 * set and add, a percent) and forwards each change to a static AdaptationManager method keyed by
 * the target's UUID from m_20148_. It then sends one feedback message per target. The attack,
 * defense and effect trees draw ids from the f_256780_ or f_256974_ registry and expand the
 * keyword all into one call per registry id; effects also accept all_buff and all_debuff. The
 * environment tree works on four fixed type strings instead. The class holds no state of its own,
 * and every stored value is read or written only through AdaptationManager.
 */
package com.example.makora.command;

import com.example.makora.adaptation.AdaptationManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Stateless holder for the command registration; it has no fields and no instances are needed,
 * since register is static.
 */
public class AdaptationCommands {
    /**
     * Adds four separate root literals to the given dispatcher, one register call each, so calling
     * it once per dispatcher is enough. Nothing is returned, and all behaviour lives in the
     * lambdas attached to the built nodes.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate, m_6761_ called with 2, is attached at the root, so it gates
        // every subcommand below it, including tab completion of the branches.
        dispatcher.register(Commands.m_82127_("attackadaptation")
            .requires(source -> source.m_6761_(2))
            // 设置命令
            .then(Commands.m_82127_("set")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("mob", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            // The keyword all is offered first, ahead of the registry ids, and the
                            // executors below treat it as a request to touch every registry entry.
                            builder.suggest("all");
                            // One suggestion per id in f_256780_, so the list holds the registry
                            // size plus one entry for all.
                            BuiltInRegistries.f_256780_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            // Brigadier's buildFuture wraps the collected suggestions in an
                            // already completed future; no work is deferred.
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg())
                            .executes(context -> {
                                // The mob argument is parsed as a ResourceLocation before
                                // execution, so text that cannot form one fails at parse time and
                                // never reaches this lambda.
                                ResourceLocation mobId = ResourceLocationArgument.m_107011_(context, "mob");
                                // Attack set uses an unbounded doubleArg, unlike defense set and
                                // effect set, so values such as 150 or -20 are passed to
                                // setAttackAdaptation unchanged.
                                double percent = DoubleArgumentType.getDouble(context, "percent");
                                
                                // Targets resolve to ServerPlayer instances. Each player is
                                // handled on its own, so selecting three players produces three
                                // updates and three feedback messages.
                                for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
                                    // The keyword test compares only the m_135815_ result of the
                                    // parsed id with all. Any id whose m_135815_ gives all takes
                                    // the bulk branch.
                                    if (mobId.m_135815_().equals("all")) {
                                        // Bulk set issues one setAttackAdaptation call per
                                        // registry id for this player. Two players and a registry
                                        // of 100 ids make 200 calls in one command.
                                        BuiltInRegistries.f_256780_.m_6566_().forEach(id -> 
                                            AdaptationManager.setAttackAdaptation(target.m_20148_(), id, percent));
                                        // One summary message per player stands in for all the
                                        // per-id calls. The (int) cast truncates toward zero, so
                                        // 37.9 shows as 37 and -2.5 shows as -2.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.attack.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_mob"))
                                                .m_130938_(style -> style.m_178520_(0xFF5555)),
                                            true
                                        );
                                    } else {
                                        // The parsed id is stored as given. Unlike the feedback
                                        // lines in add, exclude and include, this branch does not
                                        // go through an Optional lookup of f_256780_ first.
                                        AdaptationManager.setAttackAdaptation(target.m_20148_(), mobId, percent);
                                        // The display name is looked up inside the supplier.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.attack.progress", 
                                                (int)percent, 
                                                BuiltInRegistries.f_256780_.m_7745_(mobId).m_20676_())
                                                .m_130938_(style -> style.m_178520_(0xFF5555)),
                                            true
                                        );
                                    }
                                }
                                // Brigadier's result value is 1 whatever the number of players
                                // updated, including when the selector matched none.
                                return 1;
                            }))))
            )
            // 增加命令
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("mob", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            builder.suggest("all");
                            // Same suggestion source as attack set: all followed by every
                            // f_256780_ id.
                            BuiltInRegistries.f_256780_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg())
                            .executes(context -> {
                                // From here, add mirrors set except that each call goes to
                                // addAttackAdaptation, so the percent is passed as an increment
                                // rather than a replacement.
                                ResourceLocation mobId = ResourceLocationArgument.m_107011_(context, "mob");
                                // Also unbounded, so a negative percent is passed to
                                // addAttackAdaptation as is. How it combines with the stored value
                                // is decided inside AdaptationManager.
                                double percent = DoubleArgumentType.getDouble(context, "percent");
                                
                                // As in set, the loop runs per player and sends one message per
                                // player.
                                for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
                                    // The all keyword expands to every f_256780_ id, as in set.
                                    if (mobId.m_135815_().equals("all")) {
                                        // Each id receives the same increment. With a percent of
                                        // 10, every entry for this player gets addAttackAdaptation
                                        // called with 10.
                                        BuiltInRegistries.f_256780_.m_6566_().forEach(id -> 
                                            AdaptationManager.addAttackAdaptation(target.m_20148_(), id, percent));
                                        // The message reports the increment argument, not any
                                        // resulting stored total.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.attack.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_mob"))
                                                .m_130938_(style -> style.m_178520_(0xFF5555)),
                                            true
                                        );
                                    } else {
                                        // Single-id add. The id is forwarded without checking that
                                        // f_256780_ holds it.
                                        AdaptationManager.addAttackAdaptation(target.m_20148_(), mobId, percent);
                                        // The name comes from m_6612_, which yields an Optional
                                        // here. An id with no entry falls back to a component made
                                        // from the id's own text via m_237113_, so the message
                                        // still builds.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.attack.progress", 
                                                (int)percent, 
                                                BuiltInRegistries.f_256780_.m_6612_(mobId)
                                                    .map(entityType -> entityType.m_20676_())
                                                    .orElse(Component.m_237113_(mobId.toString())))
                                                .m_130938_(style -> style.m_178520_(0xFF5555)),
                                            true
                                        );
                                    }
                                }
                                // Returns 1 for any number of players, as the other executors do.
                                return 1;
                            }))))
            )
            // 排除生物
            .then(Commands.m_82127_("exclude")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("mob", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            builder.suggest("all");
                            // Exclude offers the same all-plus-registry suggestions as set and
                            // add.
                            BuiltInRegistries.f_256780_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            // Exclude takes no percent. The node chain ends at mob, and executes
                            // is attached there directly.
                            ResourceLocation mobId = ResourceLocationArgument.m_107011_(context, "mob");
                            
                            // One excludeAttack call per player, or one per player and registry id
                            // for all.
                            for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
                                // The all check matches set and add, comparing the m_135815_
                                // result with all.
                                if (mobId.m_135815_().equals("all")) {
                                    // Bulk exclusion calls excludeAttack once per f_256780_ id, so
                                    // the cost grows with registry size times player count.
                                    BuiltInRegistries.f_256780_.m_6566_().forEach(id -> 
                                        AdaptationManager.excludeAttack(target.m_20148_(), id));
                                    // The exclude message key takes a single argument, the target
                                    // name, and has no percent slot.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.attack.exclude", 
                                            Component.m_237115_("command.makora.target.all_mob"))
                                            .m_130938_(style -> style.m_178520_(0xFF5555)),
                                        true
                                    );
                                } else {
                                    // Single-id exclusion, forwarded without a registry lookup.
                                    AdaptationManager.excludeAttack(target.m_20148_(), mobId);
                                    // The display name uses the same Optional fallback as attack
                                    // add, so an id with no entry still shows its text.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.attack.exclude",
                                            BuiltInRegistries.f_256780_.m_6612_(mobId)
                                                .map(entityType -> entityType.m_20676_())
                                                .orElse(Component.m_237113_(mobId.toString())))
                                            .m_130938_(style -> style.m_178520_(0xFF5555)),
                                        true
                                    );
                                }
                            }
                            // Result value 1, independent of how many players were affected.
                            return 1;
                        })))
            )
            // 包含生物
            .then(Commands.m_82127_("include")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("mob", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            builder.suggest("all");
                            // Include uses the same suggestion source as the other attack
                            // branches.
                            BuiltInRegistries.f_256780_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            // Include, like exclude, takes only targets and mob, with no percent.
                            ResourceLocation mobId = ResourceLocationArgument.m_107011_(context, "mob");
                            
                            // Each selected player gets its own includeAttack calls and message.
                            for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
                                // The all keyword is compared against the m_135815_ result as in
                                // the other branches.
                                if (mobId.m_135815_().equals("all")) {
                                    // Bulk include calls includeAttack once per f_256780_ id for
                                    // this player.
                                    BuiltInRegistries.f_256780_.m_6566_().forEach(id -> 
                                        AdaptationManager.includeAttack(target.m_20148_(), id));
                                    // One summary message per player for the whole registry sweep.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.attack.include", 
                                            Component.m_237115_("command.makora.target.all_mob"))
                                            .m_130938_(style -> style.m_178520_(0xFF5555)),
                                        true
                                    );
                                } else {
                                    // Single-id include, stored without checking the registry.
                                    AdaptationManager.includeAttack(target.m_20148_(), mobId);
                                    // Display name with the id-text fallback when m_6612_ finds no
                                    // entry.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.attack.include",
                                            BuiltInRegistries.f_256780_.m_6612_(mobId)
                                                .map(entityType -> entityType.m_20676_())
                                                .orElse(Component.m_237113_(mobId.toString())))
                                            .m_130938_(style -> style.m_178520_(0xFF5555)),
                                        true
                                    );
                                }
                            }
                            // Returns 1 regardless of the player count.
                            return 1;
                        })))
            )
        );

        // 添加防御适应命令
        dispatcher.register(Commands.m_82127_("defenseadaptation")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("set")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("mob", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            builder.suggest("all");
                            // Defense commands offer the same f_256780_ ids and the all keyword as
                            // the attack tree.
                            BuiltInRegistries.f_256780_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg(0, 100))
                            .executes(context -> {
                                // Structure mirrors attack set, but the calls go to
                                // setDefenseAdaptation, and the message key and m_178520_ constant
                                // differ.
                                ResourceLocation mobId = ResourceLocationArgument.m_107011_(context, "mob");
                                // Defense set uses doubleArg(0, 100), so Brigadier rejects a value
                                // such as 120 or -5 while parsing, and this lambda only sees
                                // percents within 0 to 100 inclusive.
                                double percent = DoubleArgumentType.getDouble(context, "percent");
                                
                                // One update and one message per targeted player.
                                for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
                                    // The all keyword triggers a sweep over every f_256780_ id.
                                    if (mobId.m_135815_().equals("all")) {
                                        // Each id is set to the same percent for this player's
                                        // UUID.
                                        BuiltInRegistries.f_256780_.m_6566_().forEach(id -> 
                                            AdaptationManager.setDefenseAdaptation(target.m_20148_(), id, percent));
                                        // The defense family passes 0x55FF55 to m_178520_ in every
                                        // message, where the attack family passes 0xFF5555.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.defense.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_mob"))
                                                .m_130938_(style -> style.m_178520_(0x55FF55)),
                                            true
                                        );
                                    } else {
                                        // Single-id defense set, stored as parsed.
                                        AdaptationManager.setDefenseAdaptation(target.m_20148_(), mobId, percent);
                                        // The name is resolved before the lambda is built and held
                                        // in a local. The supplier captures that effectively final
                                        // value, so its m_7745_ lookup runs at this point rather
                                        // than whenever the supplier is called.
                                        Component mobName = BuiltInRegistries.f_256780_.m_7745_(mobId).m_20676_();
                                        // The supplier reuses the captured mobName, and the (int)
                                        // cast truncates the percent, so 99.9 is shown as 99.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.defense.progress", 
                                                (int)percent, 
                                                mobName)
                                                .m_130938_(style -> style.m_178520_(0x55FF55)),
                                            true
                                        );
                                    }
                                }
                                // Returns 1 for any number of players.
                                return 1;
                            }))))
            )
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("mob", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            builder.suggest("all");
                            // Same suggestion source as defense set.
                            BuiltInRegistries.f_256780_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg())
                            .executes(context -> {
                                // Defense add sends increments through addDefenseAdaptation.
                                ResourceLocation mobId = ResourceLocationArgument.m_107011_(context, "mob");
                                // Unlike defense set, this percent is unbounded, so negative or
                                // large increments reach addDefenseAdaptation unchanged.
                                double percent = DoubleArgumentType.getDouble(context, "percent");
                                
                                // Per-player loop with one message each.
                                for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
                                    // Keyword all sweeps the whole f_256780_ registry.
                                    if (mobId.m_135815_().equals("all")) {
                                        // Every id receives the same increment for this player.
                                        BuiltInRegistries.f_256780_.m_6566_().forEach(id -> 
                                            AdaptationManager.addDefenseAdaptation(target.m_20148_(), id, percent));
                                        // Reports the increment argument, truncated by the cast,
                                        // not a resulting stored value.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.defense.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_mob"))
                                                .m_130938_(style -> style.m_178520_(0x55FF55)),
                                            true
                                        );
                                    } else {
                                        // Single-id increment, forwarded without a registry check.
                                        AdaptationManager.addDefenseAdaptation(target.m_20148_(), mobId, percent);
                                        // The name is resolved before the lambda, as in defense
                                        // set, using m_7745_ with no Optional fallback.
                                        Component mobName = BuiltInRegistries.f_256780_.m_7745_(mobId).m_20676_();
                                        // The message shows the truncated increment and the
                                        // precomputed name.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.defense.progress", 
                                                (int)percent, 
                                                mobName)
                                                .m_130938_(style -> style.m_178520_(0x55FF55)),
                                            true
                                        );
                                    }
                                }
                                // Result value 1, whatever the number of targets.
                                return 1;
                            }))))
            )
            // 排除生物
            .then(Commands.m_82127_("exclude")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("mob", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            builder.suggest("all");
                            // Exclude suggestions match the rest of the defense tree.
                            BuiltInRegistries.f_256780_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            // Defense exclude takes no percent argument.
                            ResourceLocation mobId = ResourceLocationArgument.m_107011_(context, "mob");
                            
                            // Each player is processed separately.
                            for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
                                // Keyword check identical to the other defense branches.
                                if (mobId.m_135815_().equals("all")) {
                                    // Calls excludeDefense once for each f_256780_ id for this
                                    // player.
                                    BuiltInRegistries.f_256780_.m_6566_().forEach(id -> 
                                        AdaptationManager.excludeDefense(target.m_20148_(), id));
                                    // A single summary message per player for the full sweep.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.defense.exclude", 
                                            Component.m_237115_("command.makora.target.all_mob"))
                                            .m_130938_(style -> style.m_178520_(0x55FF55)),
                                        true
                                    );
                                } else {
                                    // Single-id exclusion, with no registry lookup before the
                                    // call.
                                    AdaptationManager.excludeDefense(target.m_20148_(), mobId);
                                    // Uses the Optional fallback to the id's text for the display
                                    // name.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.defense.exclude",
                                            BuiltInRegistries.f_256780_.m_6612_(mobId)
                                                .map(entityType -> entityType.m_20676_())
                                                .orElse(Component.m_237113_(mobId.toString())))
                                            .m_130938_(style -> style.m_178520_(0x55FF55)),
                                        true
                                    );
                                }
                            }
                            // Returns 1 for any target count.
                            return 1;
                        })))
            )
            // 包含生物
            .then(Commands.m_82127_("include")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("mob", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            builder.suggest("all");
                            // Include suggestions match the other defense branches.
                            BuiltInRegistries.f_256780_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            // Defense include has no percent argument.
                            ResourceLocation mobId = ResourceLocationArgument.m_107011_(context, "mob");
                            
                            // Each player gets its own calls and message.
                            for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
                                // Keyword all is compared against the m_135815_ result.
                                if (mobId.m_135815_().equals("all")) {
                                    // includeDefense is called for every f_256780_ id for this
                                    // player.
                                    BuiltInRegistries.f_256780_.m_6566_().forEach(id -> 
                                        AdaptationManager.includeDefense(target.m_20148_(), id));
                                    // One message per player summarises the sweep.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.defense.include", 
                                            Component.m_237115_("command.makora.target.all_mob"))
                                            .m_130938_(style -> style.m_178520_(0x55FF55)),
                                        true
                                    );
                                } else {
                                    // Single-id include, stored as parsed.
                                    AdaptationManager.includeDefense(target.m_20148_(), mobId);
                                    // Display name with the same id-text fallback as exclude.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.defense.include",
                                            BuiltInRegistries.f_256780_.m_6612_(mobId)
                                                .map(entityType -> entityType.m_20676_())
                                                .orElse(Component.m_237113_(mobId.toString())))
                                            .m_130938_(style -> style.m_178520_(0x55FF55)),
                                        true
                                    );
                                }
                            }
                            // Result value 1 regardless of how many players matched.
                            return 1;
                        })))
            )
        );

        // 效果适应命令
        dispatcher.register(Commands.m_82127_("effectadaptation")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            // Effect ids get three keywords rather than one: all, all_buff and
                            // all_debuff, each handled by its own branch below.
                            builder.suggest("all");
                            builder.suggest("all_buff");
                            builder.suggest("all_debuff");
                            // After the keywords come every id of f_256974_, the registry the
                            // effect commands sweep.
                            BuiltInRegistries.f_256974_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            // Suggestions are completed immediately; there is no asynchronous
                            // work.
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg())
                            .executes(context -> {
                                // The argument node is named effect here instead of mob, and the
                                // executors read it under that name.
                                ResourceLocation effectId = ResourceLocationArgument.m_107011_(context, "effect");
                                // Effect add takes an unbounded double, as attack add and defense
                                // add do.
                                double percent = DoubleArgumentType.getDouble(context, "percent");
                                
                                // Targets are players, one update pass and one message each.
                                for (ServerPlayer player : EntityArgument.m_91477_(context, "targets")) {
                                    // The keyword string is taken from m_135815_ of the id and
                                    // reused for three comparisons in order: all, then all_buff,
                                    // then all_debuff.
                                    String effectName = effectId.m_135815_();
                                    // all sweeps every f_256974_ id with no filtering.
                                    if (effectName.equals("all")) {
                                        // Each effect id receives the same increment for this
                                        // player.
                                        BuiltInRegistries.f_256974_.m_6566_().forEach(id -> 
                                            AdaptationManager.addEffectAdaptation(player.m_20148_(), id, percent));
                                        // The effect family uses its own m_178520_ constant,
                                        // 0x55FFFF, and the target-name key for all effects.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.effect.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_effect"))
                                                .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                            true
                                        );
                                    } else if (effectName.equals("all_buff")) {
                                        // all_buff keeps only ids for which
                                        // AdaptationManager.isBuffEffect returns true. An id
                                        // rejected by both this predicate and isDebuffEffect is
                                        // reached only through all or its own id.
                                        BuiltInRegistries.f_256974_.m_6566_().stream()
                                            .filter(id -> AdaptationManager.isBuffEffect(id))
                                            .forEach(id -> AdaptationManager.addEffectAdaptation(player.m_20148_(), id, percent));
                                        // Summary message naming the buff group, sent once per
                                        // player whatever the number of ids that passed the
                                        // filter.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.effect.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_buff"))
                                                .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                            true
                                        );
                                    } else if (effectName.equals("all_debuff")) {
                                        // all_debuff applies the same pattern with isDebuffEffect
                                        // as the filter.
                                        BuiltInRegistries.f_256974_.m_6566_().stream()
                                            .filter(id -> AdaptationManager.isDebuffEffect(id))
                                            .forEach(id -> AdaptationManager.addEffectAdaptation(player.m_20148_(), id, percent));
                                        // Summary message naming the debuff group, once per
                                        // player.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.effect.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_debuff"))
                                                .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                            true
                                        );
                                    } else {
                                        // Single-effect add, forwarded as parsed.
                                        AdaptationManager.addEffectAdaptation(player.m_20148_(), effectId, percent);
                                        // As in exclude and include, the name falls back to the
                                        // id text when m_6612_ finds no entry.
                                        Component effectDisplay = BuiltInRegistries.f_256974_.m_6612_(effectId)
                                            .map(mobEffect -> mobEffect.m_19482_())
                                            .orElse(Component.m_237113_(effectId.toString()));
                                        // effectDisplay is computed before the lambda so the
                                        // supplier captures an effectively final value. The
                                        // percent shown is the truncated increment.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.effect.progress", 
                                                (int)percent, 
                                                effectDisplay)
                                                .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                            true
                                        );
                                    }
                                }
                                // Returns 1 for any number of players.
                                return 1;
                            }))))
            )
            .then(Commands.m_82127_("set")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            // Effect set offers the same three keywords as effect add.
                            builder.suggest("all");
                            builder.suggest("all_buff");
                            builder.suggest("all_debuff");
                            // Followed by every f_256974_ id.
                            BuiltInRegistries.f_256974_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg(0, 100))
                            .executes(context -> {
                                // Effect set follows the branch structure of effect add but calls
                                // setEffectAdaptation.
                                ResourceLocation effectId = ResourceLocationArgument.m_107011_(context, "effect");
                                // Bounded by doubleArg(0, 100), so out-of-range values fail during
                                // parsing and never reach the loop, unlike effect add.
                                double percent = DoubleArgumentType.getDouble(context, "percent");
                                
                                // One pass per player.
                                for (ServerPlayer player : EntityArgument.m_91477_(context, "targets")) {
                                    // Keyword string taken once per player, checked in the order
                                    // all, all_buff, all_debuff.
                                    String effectName = effectId.m_135815_();
                                    // all sets every f_256974_ id to the same percent.
                                    if (effectName.equals("all")) {
                                        // One setEffectAdaptation call per registry id for this
                                        // player.
                                        BuiltInRegistries.f_256974_.m_6566_().forEach(id -> 
                                            AdaptationManager.setEffectAdaptation(player.m_20148_(), id, percent));
                                        // Summary message for all effects, with the percent
                                        // truncated by the cast.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.effect.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_effect"))
                                                .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                            true
                                        );
                                    } else if (effectName.equals("all_buff")) {
                                        // Only ids that isBuffEffect accepts are set.
                                        BuiltInRegistries.f_256974_.m_6566_().stream()
                                            .filter(id -> AdaptationManager.isBuffEffect(id))
                                            .forEach(id -> AdaptationManager.setEffectAdaptation(player.m_20148_(), id, percent));
                                        // Buff-group summary, one per player.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.effect.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_buff"))
                                                .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                            true
                                        );
                                    } else if (effectName.equals("all_debuff")) {
                                        // Only ids that isDebuffEffect accepts are set.
                                        BuiltInRegistries.f_256974_.m_6566_().stream()
                                            .filter(id -> AdaptationManager.isDebuffEffect(id))
                                            .forEach(id -> AdaptationManager.setEffectAdaptation(player.m_20148_(), id, percent));
                                        // Debuff-group summary, one per player.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.effect.progress", 
                                                (int)percent, 
                                                Component.m_237115_("command.makora.target.all_debuff"))
                                                .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                            true
                                        );
                                    } else {
                                        // Single-effect set, forwarded without a registry check.
                                        AdaptationManager.setEffectAdaptation(player.m_20148_(), effectId, percent);
                                        // As in effect add, the name falls back to the id text.
                                        Component effectDisplay = BuiltInRegistries.f_256974_.m_6612_(effectId)
                                            .map(mobEffect -> mobEffect.m_19482_())
                                            .orElse(Component.m_237113_(effectId.toString()));
                                        // The supplier uses the effectDisplay computed just above.
                                        context.getSource().m_288197_(
                                            () -> Component.m_237110_("command.makora.effect.progress", 
                                                (int)percent, 
                                                effectDisplay)
                                                .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                            true
                                        );
                                    }
                                }
                                // Result value 1 regardless of player count.
                                return 1;
                            }))))
            )
            .then(Commands.m_82127_("exclude")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            // Exclude offers the same keywords and ids as effect add and set.
                            builder.suggest("all");
                            builder.suggest("all_buff");
                            builder.suggest("all_debuff");
                            BuiltInRegistries.f_256974_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            // Effect exclude reads only targets and the effect id; there is no
                            // percent.
                            ResourceLocation effectId = ResourceLocationArgument.m_107011_(context, "effect");
                            
                            // One exclusion pass and one message per player.
                            for (ServerPlayer player : EntityArgument.m_91477_(context, "targets")) {
                                // Keyword string taken from m_135815_, compared in the same order
                                // as add and set.
                                String effectName = effectId.m_135815_();
                                // all excludes every f_256974_ id.
                                if (effectName.equals("all")) {
                                    // excludeEffect is called once per registry id.
                                    BuiltInRegistries.f_256974_.m_6566_().forEach(id -> 
                                        AdaptationManager.excludeEffect(player.m_20148_(), id));
                                    // The exclude message takes only the target name.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.effect.exclude", 
                                            Component.m_237115_("command.makora.target.all_effect"))
                                            .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                        true
                                    );
                                } else if (effectName.equals("all_buff")) {
                                    // Only ids accepted by isBuffEffect are excluded.
                                    BuiltInRegistries.f_256974_.m_6566_().stream()
                                        .filter(id -> AdaptationManager.isBuffEffect(id))
                                        .forEach(id -> AdaptationManager.excludeEffect(player.m_20148_(), id));
                                    // One buff-group message per player.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.effect.exclude", 
                                            Component.m_237115_("command.makora.target.all_buff"))
                                            .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                        true
                                    );
                                } else if (effectName.equals("all_debuff")) {
                                    // Only ids accepted by isDebuffEffect are excluded.
                                    BuiltInRegistries.f_256974_.m_6566_().stream()
                                        .filter(id -> AdaptationManager.isDebuffEffect(id))
                                        .forEach(id -> AdaptationManager.excludeEffect(player.m_20148_(), id));
                                    // One debuff-group message per player.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.effect.exclude", 
                                            Component.m_237115_("command.makora.target.all_debuff"))
                                            .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                        true
                                    );
                                } else {
                                    // Single-effect exclusion, passed through as parsed.
                                    AdaptationManager.excludeEffect(player.m_20148_(), effectId);
                                    // The name is resolved inside the supplier, with the id text
                                    // as fallback when m_6612_ finds nothing.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.effect.exclude",
                                            BuiltInRegistries.f_256974_.m_6612_(effectId)
                                                .map(mobEffect -> mobEffect.m_19482_())
                                                .orElse(Component.m_237113_(effectId.toString())))
                                            .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                        true
                                    );
                                }
                            }
                            // Returns 1 for any target count.
                            return 1;
                        })))
            )
            .then(Commands.m_82127_("include")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            // Include uses the same suggestion set as the other effect branches.
                            builder.suggest("all");
                            builder.suggest("all_buff");
                            builder.suggest("all_debuff");
                            BuiltInRegistries.f_256974_.m_6566_()
                                .forEach(id -> builder.suggest(id.toString()));
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            // Effect include, like exclude, has no percent.
                            ResourceLocation effectId = ResourceLocationArgument.m_107011_(context, "effect");
                            
                            // One pass per targeted player.
                            for (ServerPlayer player : EntityArgument.m_91477_(context, "targets")) {
                                // Same keyword order as the other effect branches.
                                String effectName = effectId.m_135815_();
                                // all includes every f_256974_ id.
                                if (effectName.equals("all")) {
                                    // includeEffect is called once per registry id for this
                                    // player.
                                    BuiltInRegistries.f_256974_.m_6566_().forEach(id -> 
                                        AdaptationManager.includeEffect(player.m_20148_(), id));
                                    // Summary message for all effects.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.effect.include", 
                                            Component.m_237115_("command.makora.target.all_effect"))
                                            .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                        true
                                    );
                                } else if (effectName.equals("all_buff")) {
                                    // Restricts the sweep to ids accepted by isBuffEffect.
                                    BuiltInRegistries.f_256974_.m_6566_().stream()
                                        .filter(id -> AdaptationManager.isBuffEffect(id))
                                        .forEach(id -> AdaptationManager.includeEffect(player.m_20148_(), id));
                                    // Buff-group summary message.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.effect.include", 
                                            Component.m_237115_("command.makora.target.all_buff"))
                                            .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                        true
                                    );
                                } else if (effectName.equals("all_debuff")) {
                                    // Restricts the sweep to ids accepted by isDebuffEffect.
                                    BuiltInRegistries.f_256974_.m_6566_().stream()
                                        .filter(id -> AdaptationManager.isDebuffEffect(id))
                                        .forEach(id -> AdaptationManager.includeEffect(player.m_20148_(), id));
                                    // Debuff-group summary message.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.effect.include", 
                                            Component.m_237115_("command.makora.target.all_debuff"))
                                            .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                        true
                                    );
                                } else {
                                    // Single-effect include, forwarded as parsed.
                                    AdaptationManager.includeEffect(player.m_20148_(), effectId);
                                    // Display name with the id-text fallback, resolved inside the
                                    // supplier.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.effect.include",
                                            BuiltInRegistries.f_256974_.m_6612_(effectId)
                                                .map(mobEffect -> mobEffect.m_19482_())
                                                .orElse(Component.m_237113_(effectId.toString())))
                                            .m_130938_(style -> style.m_178520_(0x55FFFF)),
                                        true
                                    );
                                }
                            }
                            // Result value 1, independent of how many players matched.
                            return 1;
                        })))
            )
        );

        // Environment types are plain strings rather than registry ids, and the selector here is
        // resolved with m_91461_ instead of the m_91477_ used by the other trees.
        dispatcher.register(Commands.m_82127_("environmentadaptation")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("set")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("env", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            // A fixed list of five suggestions replaces the registry scan. The all
                            // case below expands to exactly the four type strings in its own local
                            // array, so a new type has to be added to both lists.
                            builder.suggest("makora:all");
                            builder.suggest("makora:fall");
                            builder.suggest("makora:lava");
                            builder.suggest("makora:fire");
                            builder.suggest("makora:drown");
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg(0, 100))
                            .executes(context -> {
                                // The env argument is parsed as a ResourceLocation even though the
                                // types are fixed strings; only its m_135815_ result is used
                                // afterwards.
                                ResourceLocation envId = ResourceLocationArgument.m_107011_(context, "env");
                                // Bounded to 0 through 100 by doubleArg(0, 100), so the parser
                                // rejects other values before this point.
                                double percent = DoubleArgumentType.getDouble(context, "percent");
                                
                                // 获取所有匹配的实体
                                EntityArgument.m_91461_(context, "targets").forEach(entity -> {
                                    // Only LivingEntity matches are updated. Any other selected
                                    // entity is skipped without a message, yet the command still
                                    // returns 1.
                                    if (entity instanceof LivingEntity livingEntity) {
                                        // The type string passed to AdaptationManager is exactly
                                        // the m_135815_ result, with no check against the four
                                        // known names.
                                        String envType = envId.m_135815_();
                                        // all expands to the local array below, not to the
                                        // suggestion list.
                                        if (envType.equals("all")) {
                                            // Exactly four types are covered, and a new
                                            // environment type needs an entry here as well as in
                                            // each suggests block.
                                            String[] allTypes = {"fall", "lava", "fire", "drown"};
                                            for (String type : allTypes) {
                                                // Each of the four types is set to the same percent
                                                // for this entity's UUID.
                                                AdaptationManager.setEnvironmentAdaptation(livingEntity.m_20148_(), type, percent);
                                            }
                                            // The all message shows the truncated argument. The
                                            // environment family passes 0x00AA00 to m_178520_.
                                            context.getSource().m_288197_(
                                                () -> Component.m_237110_("command.makora.environment.progress", 
                                                    (int)percent, 
                                                    Component.m_237115_("command.makora.target.all_environment"))
                                                    .m_130938_(style -> style.m_178520_(0x00AA00)),
                                                true
                                            );
                                        } else {
                                            // Single-type set, stored under whatever string the id
                                            // produced.
                                            AdaptationManager.setEnvironmentAdaptation(livingEntity.m_20148_(), envType, percent);
                                            // The stored value is read back after the write, and
                                            // the message shows that value rather than the
                                            // argument.
                                            double newValue = AdaptationManager.getEnvironmentAdaptation(livingEntity.m_20148_(), envType);
                                            // The name key is built by appending the type string
                                            // to command.makora.environment., so a type outside
                                            // the four known ones produces a key of the same
                                            // shape.
                                            Component envName = Component.m_237115_("command.makora.environment." + envType);
                                            // The supplier captures newValue and envName, both
                                            // effectively final locals, and truncates newValue
                                            // with the cast.
                                            context.getSource().m_288197_(
                                                () -> Component.m_237110_("command.makora.environment.progress", 
                                                    (int)newValue, 
                                                    envName)
                                                    .m_130938_(style -> style.m_178520_(0x00AA00)),
                                                true
                                            );
                                        }
                                    }
                                });
                                // Returns 1 for any number of entities, including skipped
                                // non-living ones.
                                return 1;
                            }))))
            )
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("env", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            // Same five fixed suggestions as environment set.
                            builder.suggest("makora:all");
                            builder.suggest("makora:fall");
                            builder.suggest("makora:lava");
                            builder.suggest("makora:fire");
                            builder.suggest("makora:drown");
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg())
                            .executes(context -> {
                                // Environment add mirrors set but calls addEnvironmentAdaptation.
                                ResourceLocation envId = ResourceLocationArgument.m_107011_(context, "env");
                                // Unbounded, unlike environment set, so negative increments are
                                // accepted.
                                double percent = DoubleArgumentType.getDouble(context, "percent");
                                
                                // 获取所有匹配的实体
                                EntityArgument.m_91461_(context, "targets").forEach(entity -> {
                                    // Non-living matches are skipped, as in set.
                                    if (entity instanceof LivingEntity livingEntity) {
                                        // The raw m_135815_ result is used as the type key.
                                        String envType = envId.m_135815_();
                                        // all applies the increment to each of the four fixed
                                        // types.
                                        if (envType.equals("all")) {
                                            // Local array of the four types; keep it in step with
                                            // the suggestion lists.
                                            String[] allTypes = {"fall", "lava", "fire", "drown"};
                                            for (String type : allTypes) {
                                                // The same increment is added to every type for this
                                                // entity.
                                                AdaptationManager.addEnvironmentAdaptation(livingEntity.m_20148_(), type, percent);
                                            }
                                            // For all, the message reports the truncated
                                            // increment, not the resulting values.
                                            context.getSource().m_288197_(
                                                () -> Component.m_237110_("command.makora.environment.progress", 
                                                    (int)percent, 
                                                    Component.m_237115_("command.makora.target.all_environment"))
                                                    .m_130938_(style -> style.m_178520_(0x00AA00)),
                                                true
                                            );
                                        } else {
                                            // Single-type increment under the given string.
                                            AdaptationManager.addEnvironmentAdaptation(livingEntity.m_20148_(), envType, percent);
                                            // Reading the value back means this message shows the
                                            // stored result, whereas the all branch shows only the
                                            // increment.
                                            double newValue = AdaptationManager.getEnvironmentAdaptation(livingEntity.m_20148_(), envType);
                                            // Name key built from the type string, as in set.
                                            Component envName = Component.m_237115_("command.makora.environment." + envType);
                                            // Shows the read-back value truncated toward zero, so
                                            // 45.7 displays as 45.
                                            context.getSource().m_288197_(
                                                () -> Component.m_237110_("command.makora.environment.progress", 
                                                    (int)newValue, 
                                                    envName)
                                                    .m_130938_(style -> style.m_178520_(0x00AA00)),
                                                true
                                            );
                                        }
                                    }
                                });
                                // Result value 1 regardless of matches.
                                return 1;
                            }))))
            )
            .then(Commands.m_82127_("exclude")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("env", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            // Exclude offers the same fixed five suggestions.
                            builder.suggest("makora:all");
                            builder.suggest("makora:fall");
                            builder.suggest("makora:lava");
                            builder.suggest("makora:fire");
                            builder.suggest("makora:drown");
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            // Environment exclude has no percent argument.
                            ResourceLocation envId = ResourceLocationArgument.m_107011_(context, "env");
                            
                            // 获取所有匹配的实体
                            EntityArgument.m_91461_(context, "targets").forEach(entity -> {
                                // Unlike set and add, exclude has no LivingEntity filter: every
                                // selected entity's UUID goes to excludeEnvironment.
                                UUID entityUUID = entity.m_20148_();
                                // The keyword check repeats the m_135815_ call on each entity
                                // instead of caching it in a local.
                                if (envId.m_135815_().equals("all")) {
                                    // The same four types as set and add.
                                    String[] allTypes = {"fall", "lava", "fire", "drown"};
                                    for (String type : allTypes) {
                                        // One excludeEnvironment call per type for this entity.
                                        AdaptationManager.excludeEnvironment(entityUUID, type);
                                    }
                                    // One summary message per entity for all types.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.environment.exclude", 
                                            Component.m_237115_("command.makora.target.all_environment"))
                                            .m_130938_(style -> style.m_178520_(0x00AA00)),
                                        true
                                    );
                                } else {
                                    // Single-type exclusion under the raw string.
                                    AdaptationManager.excludeEnvironment(entityUUID, envId.m_135815_());
                                    // The name key is assembled from the same string inside the
                                    // supplier.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.environment.exclude",
                                            Component.m_237115_("command.makora.environment." + envId.m_135815_()))
                                            .m_130938_(style -> style.m_178520_(0x00AA00)),
                                        true
                                    );
                                }
                            });
                            // Returns 1 for any number of entities.
                            return 1;
                        })))
            )
            .then(Commands.m_82127_("include")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("env", ResourceLocationArgument.m_106984_())
                        .suggests((context, builder) -> {
                            // Include shares the fixed five suggestions.
                            builder.suggest("makora:all");
                            builder.suggest("makora:fall");
                            builder.suggest("makora:lava");
                            builder.suggest("makora:fire");
                            builder.suggest("makora:drown");
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            // Environment include has no percent argument.
                            ResourceLocation envId = ResourceLocationArgument.m_107011_(context, "env");
                            
                            // 获取所有匹配的实体
                            EntityArgument.m_91461_(context, "targets").forEach(entity -> {
                                // Any selected entity is accepted here too, with no LivingEntity
                                // filter.
                                UUID entityUUID = entity.m_20148_();
                                // The keyword check compares the m_135815_ result with all.
                                if (envId.m_135815_().equals("all")) {
                                    // The same four fixed types.
                                    String[] allTypes = {"fall", "lava", "fire", "drown"};
                                    for (String type : allTypes) {
                                        // One includeEnvironment call per type for this entity.
                                        AdaptationManager.includeEnvironment(entityUUID, type);
                                    }
                                    // Summary message for all environment types, one per entity.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.environment.include", 
                                            Component.m_237115_("command.makora.target.all_environment"))
                                            .m_130938_(style -> style.m_178520_(0x00AA00)),
                                        true
                                    );
                                } else {
                                    // Single-type include under the raw string.
                                    AdaptationManager.includeEnvironment(entityUUID, envId.m_135815_());
                                    // The name key is derived from the type string inside the
                                    // supplier.
                                    context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.makora.environment.include",
                                            Component.m_237115_("command.makora.environment." + envId.m_135815_()))
                                            .m_130938_(style -> style.m_178520_(0x00AA00)),
                                        true
                                    );
                                }
                            });
                            // Result value 1 regardless of how many entities were processed.
                            return 1;
                        })))
            )
        );
    }
}
