/*
 * Forge builds this class from its @Mod annotation. The constructor registers the common config
 * spec and subscribes the instance to the Forge event bus, so that onRegisterCommands later passes
 * the server's dispatcher to AdaptationCommands.
 */
package com.example.makora;

import com.example.makora.command.AdaptationCommands;
import com.example.makora.config.MakoraConfig;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/** The class Forge constructs: registers the common config and, once the server asks, the commands. */
@Mod("makora")
public class MakoraMod {
    public MakoraMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MakoraConfig.COMMON_SPEC);
        // Without this registration the @SubscribeEvent method below never runs, and none of the
        // command roots exist.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        AdaptationCommands.register(event.getDispatcher());
    }
}
