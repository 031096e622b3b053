/*
 * Runs the four adaptation command roots against a fresh dispatcher and a small world: two
 * players, a living zombie and a non-living item. It then checks the feedback texts and what
 * landed in AdaptationManager's tables. Lines run through run as a level 2 source, and each
 * message's colour is compared with the root's constant. The language is loaded once, so the
 * feedback reads as English. The dispatcher and entities are new for each test instance, but
 * AdaptationManager's tables are static and nothing here resets them.
 */
package com.example.makora.adaptation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.makora.command.AdaptationCommands;
import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class AdaptationCommandsTest {
    /**
     * Each root's expected feedback colour, compared in run with each message's style colour.
     */
    private static final int ATTACK = 0xFF5555;
    private static final int DEFENSE = 0x55FF55;
    private static final int EFFECT = 0x55FFFF;
    private static final int ENVIRONMENT = 0x00AA00;
    /**
     * These ids are built without a namespace but compared with keys stored for typed ids such as
     * minecraft:zombie, so both forms are expected to give equal ids.
     */
    private static final ResourceLocation ZOMBIE = new ResourceLocation("zombie");
    private static final ResourceLocation SKELETON = new ResourceLocation("skeleton");
    private static final ResourceLocation SPEED = new ResourceLocation("speed");
    private static final ResourceLocation REGENERATION = new ResourceLocation("regeneration");
    private static final ResourceLocation POISON = new ResourceLocation("poison");
    private static final ResourceLocation WEAKNESS = new ResourceLocation("weakness");
    /**
     * The environment type names the commands accept. They are also appended to any translation
     * key prefix that ends in a dot.
     */
    private static final Set<String> ENVIRONMENT_TYPES = Set.of("fall", "lava", "fire", "drown");

    private final ServerPlayer steve = new ServerPlayer("Steve");
    private final ServerPlayer alex = new ServerPlayer("Alex");
    private final LivingEntity zombie = new LivingEntity("Zombie");
    private final Entity item = new Entity("Item");
    private final List<Entity> world = List.of(steve, alex, zombie, item);
    private final List<Component> feedback = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    @BeforeAll
    static void loadLanguage() throws IOException {
        StandInServer.loadLanguage("makora");
    }

    @BeforeEach
    void register() {
        // Each test gets its own empty dispatcher, so the roots are registered again here before
        // every test.
        AdaptationCommands.register(dispatcher);
    }

    private CommandSourceStack source(int permissionLevel) {
        // Every entity in world is visible to selectors, and each message sent to the source is
        // appended to feedback.
        return new CommandSourceStack(permissionLevel, world, null, feedback::add);
    }

    /** Runs a line as an operator of level 2 and gives its feedback texts, each checked to be in the colour given. */
    private List<String> run(String line, int color) throws CommandSyntaxException {
        // Clearing first means only this line's messages are checked and returned.
        feedback.clear();
        dispatcher.execute(line, source(2));
        feedback.forEach(message -> assertEquals(color, message.getStyle().getColor(), message.getString()));
        return feedback.stream().map(Component::getString).toList();
    }

    private List<UUID> players() {
        // The UUIDs @a should reach: the two players and nothing else.
        return List.of(steve.m_20148_(), alex.m_20148_());
    }

    @Test
    void attackSetAndAddStoreThePercentPerPlayer() throws CommandSyntaxException {
        // attack set has no upper bound
        assertEquals(List.of("Attack adaptation against Zombie: 150%", "Attack adaptation against Zombie: 150%"),
            run("attackadaptation set @a minecraft:zombie 150", ATTACK));
        // all adds 5 to every mob id. Zombie goes from 150 to 155, and skeleton, never set, starts
        // at 5. The feedback reports the 5 added, not the stored total.
        assertEquals(List.of("Attack adaptation against all mobs: 5%", "Attack adaptation against all mobs: 5%"),
            run("attackadaptation add @a all 5", ATTACK));
        for (UUID player : players()) {
            assertEquals(155.0, AdaptationManager.attack.get(player).get(ZOMBIE));
            assertEquals(5.0, AdaptationManager.attack.get(player).get(SKELETON));
        }
    }

    @Test
    void defenseSetAndAddStoreThePercentPerPlayer() throws CommandSyntaxException {
        // set all writes 40 for every mob. add zombie 5 then makes zombie 45, while skeleton keeps
        // 40.
        assertEquals(2, run("defenseadaptation set @a all 40", DEFENSE).size());
        assertEquals(List.of("Defense adaptation against Zombie: 5%", "Defense adaptation against Zombie: 5%"),
            run("defenseadaptation add @a zombie 5", DEFENSE));
        for (UUID player : players()) {
            assertEquals(45.0, AdaptationManager.defense.get(player).get(ZOMBIE));
            assertEquals(40.0, AdaptationManager.defense.get(player).get(SKELETON));
        }
    }

    @Test
    void effectSetAndAddStoreThePercentPerPlayer() throws CommandSyntaxException {
        // After set 40 and add all 5, speed holds 45 and poison, never set, holds 5.
        assertEquals(List.of("Effect adaptation to Speed: 40%", "Effect adaptation to Speed: 40%"),
            run("effectadaptation set @a minecraft:speed 40", EFFECT));
        assertEquals(2, run("effectadaptation add @a all 5", EFFECT).size());
        for (UUID player : players()) {
            assertEquals(45.0, AdaptationManager.effect.get(player).get(SPEED));
            assertEquals(5.0, AdaptationManager.effect.get(player).get(POISON));
        }
    }

    @Test
    void environmentSetStoresThePercentPerPlayer() throws CommandSyntaxException {
        // set all writes 30 to every type, and set fall 40 then replaces only fall, leaving drown
        // at 30.
        assertEquals(2, run("environmentadaptation set @a makora:all 30", ENVIRONMENT).size());
        assertEquals(List.of("Environment adaptation to Fall: 40%", "Environment adaptation to Fall: 40%"),
            run("environmentadaptation set @a makora:fall 40", ENVIRONMENT));
        for (UUID player : players()) {
            assertEquals(40.0, AdaptationManager.getEnvironmentAdaptation(player, "fall"));
            assertEquals(30.0, AdaptationManager.getEnvironmentAdaptation(player, "drown"));
        }
    }

    @Test
    void environmentAddSumsWithTheStoredPercent() throws CommandSyntaxException {
        run("environmentadaptation add @a makora:fire 10", ENVIRONMENT);
        // The second add of 10 reports 20%, the stored total. This differs from attack and defense
        // add, whose feedback gives the amount added. The two adds to all then take fire to 40 and
        // drown to 20.
        assertEquals(List.of("Environment adaptation to Fire: 20%", "Environment adaptation to Fire: 20%"),
            run("environmentadaptation add @a makora:fire 10", ENVIRONMENT));
        run("environmentadaptation add @a makora:all 10", ENVIRONMENT);
        run("environmentadaptation add @a makora:all 10", ENVIRONMENT);
        for (UUID player : players()) {
            assertEquals(40.0, AdaptationManager.getEnvironmentAdaptation(player, "fire"));
            assertEquals(20.0, AdaptationManager.getEnvironmentAdaptation(player, "drown"));
        }
    }

    /** Excludes one id, then all, includes the one again, then all, checking each player's excluded set after each step. */
    private <K> void assertExcludeInclude(String root, Map<UUID, Set<K>> excluded, String typed, K single, Set<K> all,
                                          int color) throws CommandSyntaxException {
        Set<K> allButSingle = new HashSet<>(all);
        allButSingle.remove(single);
        String[][] steps = {{"exclude", typed}, {"exclude", "all"}, {"include", typed}, {"include", "all"}};
        // Expected set after each step. For lava these are {lava}, then all four types, then
        // {fall, fire, drown}, then the empty set.
        List<Set<K>> expected = List.of(Set.of(single), all, allButSingle, Set.of());
        for (int step = 0; step < steps.length; step++) {
            // Each step must reply once per player, so two messages.
            assertEquals(2, run(root + " " + steps[step][0] + " @a " + steps[step][1], color).size());
            for (UUID player : players()) {
                // Compares with the set actually stored, so include all must leave an empty set
                // there rather than no entry.
                assertEquals(expected.get(step), excluded.get(player), root + " " + String.join(" ", steps[step]));
            }
        }
    }

    @Test
    void attackExcludeAndInclude() throws CommandSyntaxException {
        // all here means every id in the same registry whose ids the suggestion test expects after
        // all.
        assertExcludeInclude("attackadaptation", AdaptationManager.excludedAttack, "minecraft:zombie", ZOMBIE,
            BuiltInRegistries.f_256780_.m_6566_(), ATTACK);
    }

    @Test
    void defenseExcludeAndInclude() throws CommandSyntaxException {
        assertExcludeInclude("defenseadaptation", AdaptationManager.excludedDefense, "minecraft:zombie", ZOMBIE,
            BuiltInRegistries.f_256780_.m_6566_(), DEFENSE);
    }

    @Test
    void effectExcludeAndInclude() throws CommandSyntaxException {
        assertExcludeInclude("effectadaptation", AdaptationManager.excludedEffect, "minecraft:poison", POISON,
            BuiltInRegistries.f_256974_.m_6566_(), EFFECT);
    }

    @Test
    void environmentExcludeAndInclude() throws CommandSyntaxException {
        // Environment keys are plain strings: the type is typed as makora:lava but stored as lava.
        assertExcludeInclude("environmentadaptation", AdaptationManager.excludedEnvironment, "makora:lava", "lava",
            ENVIRONMENT_TYPES, ENVIRONMENT);
    }

    @Test
    void permissionLevelBelowTwoCannotRunAnyRoot() {
        for (String line : List.of("attackadaptation set @a all 10", "defenseadaptation set @a all 10",
                "effectadaptation set @a all 10", "environmentadaptation set @a all 10")) {
            // A root whose requirement fails is skipped during parsing, so the line fails as
            // unknown rather than with a permission message, and nothing is stored.
            CommandSyntaxException error = assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute(line, source(1)));
            assertEquals("Unknown or incomplete command", error.getMessage());
        }
        assertNull(AdaptationManager.attack.get(steve.m_20148_()));
        assertNull(AdaptationManager.environment.get(steve.m_20148_()));
    }

    @Test
    void setAbove100IsRefusedExceptForAttack() {
        for (String line : List.of("defenseadaptation set @a all 101", "effectadaptation set @a all 101",
                "environmentadaptation set @a all 101")) {
            // 101 is one over the bound of 100 on these three set commands, while attack set
            // accepted 150 earlier. Colour 0 is never compared because the parse throws before any
            // feedback.
            CommandSyntaxException error = assertThrows(CommandSyntaxException.class, () -> run(line, 0));
            assertTrue(error.getMessage().contains("must not be more than 100"), error.getMessage());
        }
        assertNull(AdaptationManager.defense.get(steve.m_20148_()));
        assertNull(AdaptationManager.effect.get(steve.m_20148_()));
        assertNull(AdaptationManager.environment.get(steve.m_20148_()));
    }

    @Test
    void unknownNameFindsNoTargetAndChangesNothing() {
        // Attack resolves its targets as players and environment as any entity, so the same
        // unknown name gives two different messages.
        CommandSyntaxException player = assertThrows(CommandSyntaxException.class,
            () -> run("attackadaptation set Herobrine all 10", ATTACK));
        assertEquals("No player was found", player.getMessage());
        CommandSyntaxException entity = assertThrows(CommandSyntaxException.class,
            () -> run("environmentadaptation set Herobrine all 10", ENVIRONMENT));
        assertEquals("No entity was found", entity.getMessage());
        // Both lines failed before any command ran, so no message arrived after run cleared the
        // list.
        assertTrue(feedback.isEmpty());
        assertNull(AdaptationManager.attack.get(steve.m_20148_()));
        assertNull(AdaptationManager.environment.get(steve.m_20148_()));
    }

    @Test
    void allBuffAndAllDebuffReachOnlyBeneficialAndHarmfulEffects() throws CommandSyntaxException {
        assertEquals(List.of("Effect adaptation to all beneficial effects: 30%", "Effect adaptation to all beneficial effects: 30%"),
            run("effectadaptation set @a all_buff 30", EFFECT));
        // Comparing with the exact map shows that all_buff gave a value only to speed and
        // regeneration.
        assertEquals(Map.of(SPEED, 30.0, REGENERATION, 30.0), AdaptationManager.effect.get(steve.m_20148_()));
        run("effectadaptation add @a all_debuff 20", EFFECT);
        assertEquals(Map.of(SPEED, 30.0, REGENERATION, 30.0, POISON, 20.0, WEAKNESS, 20.0),
            AdaptationManager.effect.get(alex.m_20148_()));
        run("effectadaptation exclude @a all_debuff", EFFECT);
        // exclude all_debuff puts only the harmful ids into the excluded set.
        assertEquals(Set.of(POISON, WEAKNESS), AdaptationManager.excludedEffect.get(steve.m_20148_()));
    }

    @Test
    void environmentSetSkipsNonLivingEntitiesWhileExcludeAndIncludeTakeThem() throws CommandSyntaxException {
        // @e matches four entities, but set replies for three: the item is not living and gets no
        // map. exclude and include reach all four, and the item's set ends up empty rather than
        // removed.
        assertEquals(3, run("environmentadaptation set @e makora:lava 50", ENVIRONMENT).size());
        assertEquals(50.0, AdaptationManager.getEnvironmentAdaptation(zombie.m_20148_(), "lava"));
        assertNull(AdaptationManager.environment.get(item.m_20148_()));
        assertEquals(4, run("environmentadaptation exclude @e makora:lava", ENVIRONMENT).size());
        assertEquals(Set.of("lava"), AdaptationManager.excludedEnvironment.get(item.m_20148_()));
        assertEquals(4, run("environmentadaptation include @e makora:lava", ENVIRONMENT).size());
        assertEquals(Set.of(), AdaptationManager.excludedEnvironment.get(item.m_20148_()));
    }

    @Test
    void argumentsSuggestTheKeywordsAndRegistryIds() {
        List<String> mobs = new ArrayList<>(List.of("all"));
        BuiltInRegistries.f_256780_.m_6566_().forEach(id -> mobs.add(id.toString()));
        // After @a, the suggestions are all followed by every mob id in registry order.
        assertEquals(mobs, dispatcher.getCompletionSuggestions("defenseadaptation exclude @a ", source(2)));
        List<String> effects = new ArrayList<>(List.of("all", "all_buff", "all_debuff"));
        BuiltInRegistries.f_256974_.m_6566_().forEach(id -> effects.add(id.toString()));
        // Although minecraft:sp has been typed, every effect id comes back, so the typed word does
        // not narrow these suggestions.
        assertEquals(effects, dispatcher.getCompletionSuggestions("effectadaptation set @a minecraft:sp", source(2)));
        // Environment suggestions keep the makora namespace and put all first. The plain name
        // Steve stands in as the target.
        assertEquals(List.of("makora:all", "makora:fall", "makora:lava", "makora:fire", "makora:drown"),
            dispatcher.getCompletionSuggestions("environmentadaptation add Steve ", source(2)));
    }

    @Test
    void everyTranslationKeyUsedHasAnEnglishText() throws IOException {
        Map<?, ?> english = new Gson().fromJson(new InputStreamReader(
            getClass().getResourceAsStream("/assets/makora/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);
        // The source file is read as text through a path relative to the working directory, so the
        // test depends on running from the project root.
        String source = Files.readString(Path.of("src/main/java/com/example/makora/command/AdaptationCommands.java"));
        Matcher keys = Pattern.compile("\"(command\\.makora\\.[a-z_.]+)\"").matcher(source);
        Set<String> used = new HashSet<>();
        while (keys.find()) {
            // A key ending in a dot is a prefix completed at run time. A prefix P. expands to
            // P.fall, P.lava, P.fire and P.drown.
            if (keys.group(1).endsWith(".")) {
                ENVIRONMENT_TYPES.forEach(type -> used.add(keys.group(1) + type));
            } else {
                used.add(keys.group(1));
            }
        }
        // Ensures the pattern matched something; otherwise the check below would pass with nothing
        // checked.
        assertFalse(used.isEmpty());
        used.forEach(key -> assertTrue(english.containsKey(key), key));
    }
}
