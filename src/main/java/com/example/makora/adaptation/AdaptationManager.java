/*
 * Keeps adaptation percentages in static in-memory maps keyed by entity UUID. Each entity has an
 * inner map from a mob id, effect id or environment type name to a percent, plus a matching set of
 * excluded keys for each kind. The public methods for each kind delegate to four generic helpers,
 * which create an entity's inner map or set on its first write. isBuffEffect and isDebuffEffect
 * sort an effect id by its registry category. The tables are package-visible, and the tests in
 * this package read them directly.
 */
package com.example.makora.adaptation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Adaptation state per entity UUID: a percent for each mob id (attack, defense), each effect id
 * and each environment type name, and the ids excluded for each kind.
 */
public class AdaptationManager {
    /**
     * Attack and defense are both keyed by mob id. For example, set 150 and then add 5 on the
     * zombie id leave 155.0 for that entity.
     */
    static final Map<UUID, Map<ResourceLocation, Double>> attack = new HashMap<>();
    static final Map<UUID, Map<ResourceLocation, Double>> defense = new HashMap<>();
    static final Map<UUID, Map<ResourceLocation, Double>> effect = new HashMap<>();
    static final Map<UUID, Map<String, Double>> environment = new HashMap<>();
    /**
     * Exclusion sets are separate from the percent maps, so excluding a key leaves its stored
     * percent in place.
     */
    static final Map<UUID, Set<ResourceLocation>> excludedAttack = new HashMap<>();
    static final Map<UUID, Set<ResourceLocation>> excludedDefense = new HashMap<>();
    static final Map<UUID, Set<ResourceLocation>> excludedEffect = new HashMap<>();
    static final Map<UUID, Set<String>> excludedEnvironment = new HashMap<>();

    public static void setAttackAdaptation(UUID entity, ResourceLocation mob, double percent) {
        set(attack, entity, mob, percent);
    }

    public static void addAttackAdaptation(UUID entity, ResourceLocation mob, double percent) {
        add(attack, entity, mob, percent);
    }

    public static void excludeAttack(UUID entity, ResourceLocation mob) {
        exclude(excludedAttack, entity, mob);
    }

    public static void includeAttack(UUID entity, ResourceLocation mob) {
        include(excludedAttack, entity, mob);
    }

    public static void setDefenseAdaptation(UUID entity, ResourceLocation mob, double percent) {
        set(defense, entity, mob, percent);
    }

    public static void addDefenseAdaptation(UUID entity, ResourceLocation mob, double percent) {
        add(defense, entity, mob, percent);
    }

    public static void excludeDefense(UUID entity, ResourceLocation mob) {
        exclude(excludedDefense, entity, mob);
    }

    public static void includeDefense(UUID entity, ResourceLocation mob) {
        include(excludedDefense, entity, mob);
    }

    public static void setEffectAdaptation(UUID entity, ResourceLocation effectId, double percent) {
        set(effect, entity, effectId, percent);
    }

    public static void addEffectAdaptation(UUID entity, ResourceLocation effectId, double percent) {
        add(effect, entity, effectId, percent);
    }

    public static void excludeEffect(UUID entity, ResourceLocation effectId) {
        exclude(excludedEffect, entity, effectId);
    }

    public static void includeEffect(UUID entity, ResourceLocation effectId) {
        include(excludedEffect, entity, effectId);
    }

    public static void setEnvironmentAdaptation(UUID entity, String type, double percent) {
        set(environment, entity, type, percent);
    }

    public static void addEnvironmentAdaptation(UUID entity, String type, double percent) {
        add(environment, entity, type, percent);
    }

    public static double getEnvironmentAdaptation(UUID entity, String type) {
        // A missing entity and a missing type both read as 0.0, so an unset type looks the same as
        // one set to 0. Reading never creates an entry.
        return environment.getOrDefault(entity, Map.of()).getOrDefault(type, 0.0);
    }

    public static void excludeEnvironment(UUID entity, String type) {
        exclude(excludedEnvironment, entity, type);
    }

    public static void includeEnvironment(UUID entity, String type) {
        include(excludedEnvironment, entity, type);
    }

    public static boolean isBuffEffect(ResourceLocation effectId) {
        return hasCategory(effectId, MobEffectCategory.BENEFICIAL);
    }

    public static boolean isDebuffEffect(ResourceLocation effectId) {
        return hasCategory(effectId, MobEffectCategory.HARMFUL);
    }

    private static boolean hasCategory(ResourceLocation effectId, MobEffectCategory category) {
        // The lookup yields an optional result. An id the registry doesn't hold maps to false, so
        // it is neither buff nor debuff. Any other category also gives false for both checks.
        return BuiltInRegistries.f_256974_.m_6612_(effectId)
            .map(mobEffect -> mobEffect.m_19483_() == category)
            .orElse(false);
    }

    private static <K> void set(Map<UUID, Map<K, Double>> table, UUID entity, K key, double percent) {
        // put replaces any earlier percent, so set 30 followed by set 40 leaves 40.
        table.computeIfAbsent(entity, uuid -> new HashMap<>()).put(key, percent);
    }

    private static <K> void add(Map<UUID, Map<K, Double>> table, UUID entity, K key, double percent) {
        // merge stores the percent when the key is absent and otherwise sums, so add 10 twice
        // gives 20. No upper bound is applied here.
        table.computeIfAbsent(entity, uuid -> new HashMap<>()).merge(key, percent, Double::sum);
    }

    private static <K> void exclude(Map<UUID, Set<K>> table, UUID entity, K key) {
        // A set drops duplicates, so excluding the same key twice leaves one entry.
        table.computeIfAbsent(entity, uuid -> new HashSet<>()).add(key);
    }

    private static <K> void include(Map<UUID, Set<K>> table, UUID entity, K key) {
        // For an entity with no set, getOrDefault hands back a fresh empty set, so the remove does
        // nothing and no entry is created. An existing set stays in the table even when it becomes
        // empty.
        table.getOrDefault(entity, new HashSet<>()).remove(key);
    }
}
