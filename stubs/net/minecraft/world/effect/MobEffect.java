// Stand-in for Minecraft's MobEffect: its category and display name.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final MobEffectCategory category;
    private final String descriptionId;

    /**
     * Minecraft's constructor takes a colour; its description id comes from the registry.
     */
    public MobEffect(MobEffectCategory category, String descriptionId) {
        this.category = category;
        this.descriptionId = descriptionId;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }

    public Component m_19482_() {
        return Component.m_237115_(descriptionId);
    }
}
