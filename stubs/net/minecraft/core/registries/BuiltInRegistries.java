// Stand-in for Minecraft's BuiltInRegistries: a few vanilla entity types and mob effects, whose
// English names go into the language table as Minecraft's own language file holds them.
package net.minecraft.core.registries;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;

public class BuiltInRegistries {
    /**
     * An unknown id gives null here, whereas Minecraft builds this registry as a defaulted one
     * that returns the pig type for an unknown id.
     */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>();
    public static final Registry<MobEffect> f_256974_ = new Registry<>();

    static {
        entityType("zombie", "Zombie");
        entityType("skeleton", "Skeleton");
        entityType("creeper", "Creeper");
        entityType("spider", "Spider");
        mobEffect("speed", "Speed", MobEffectCategory.BENEFICIAL);
        mobEffect("regeneration", "Regeneration", MobEffectCategory.BENEFICIAL);
        mobEffect("poison", "Poison", MobEffectCategory.HARMFUL);
        mobEffect("weakness", "Weakness", MobEffectCategory.HARMFUL);
        mobEffect("glowing", "Glowing", MobEffectCategory.NEUTRAL);
    }

    private static void entityType(String path, String name) {
        String key = "entity.minecraft." + path;
        f_256780_.register(new ResourceLocation(path), new EntityType<>(key));
        Language.getInstance().putAll(Map.of(key, name));
    }

    private static void mobEffect(String path, String name, MobEffectCategory category) {
        String key = "effect.minecraft." + path;
        f_256974_.register(new ResourceLocation(path), new MobEffect(category, key));
        Language.getInstance().putAll(Map.of(key, name));
    }
}
