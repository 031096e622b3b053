/*
 * Tests the mod's startup path through StandInServer. The mod is constructed once before all
 * tests. One test fires command registration, then checks the four root names and the feedback of
 * one executed line. The other test loads the config into a temporary folder twice, to check the
 * written defaults and which edited values survive.
 */
package com.example.makora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.makora.config.MakoraConfig;
import com.mojang.brigadier.CommandDispatcher;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/** The mod as the host joins it: constructed, its config loaded and its commands registered. */
class MakoraModTest {
    @BeforeAll
    static void construct() throws ReflectiveOperationException {
        StandInServer.constructMod(MakoraMod.class);
    }

    @Test
    void registerCommandsEventRegistersTheFourRoots() throws Exception {
        List<Component> feedback = new ArrayList<>();
        // Level 4 is above the level 1 that the command tests show is refused. The world holds
        // only Steve, so @a has exactly one target.
        CommandSourceStack console = new CommandSourceStack(4, List.<Entity>of(new ServerPlayer("Steve")), null, feedback::add);
        CommandDispatcher<CommandSourceStack> dispatcher = StandInServer.registerCommands();
        // Completing an empty input lists the root level, so the result is exactly the registered
        // roots, in registration order.
        assertEquals(List.of("attackadaptation", "defenseadaptation", "effectadaptation", "environmentadaptation"),
            dispatcher.getCompletionSuggestions("", console));
        dispatcher.execute("environmentadaptation set @a makora:fire 25", console);
        // @a matched one player, so exactly one feedback message is expected.
        assertEquals(1, feedback.size());
    }

    @Test
    void loadingTheConfigWritesDefaultsKeepsValidValuesAndResetsOutOfRangeOnes(@TempDir Path folder) throws Exception {
        StandInServer.loadConfigs(folder);
        Path file = folder.resolve("makora-common.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("[adaptation]"), written);
        assertTrue(written.contains("adaptationTimeSeconds = 60"), written);
        assertTrue(written.contains("Range: 10 ~ 600"), written);

        // 120 lies inside the 10 to 600 range and is kept. 5.0 is out of its range, so the second
        // load restores 0.1, both in the value and in the file.
        Files.writeString(file, written.replace("adaptationTimeSeconds = 60", "adaptationTimeSeconds = 120")
            .replace("damageReductionPerStage = 0.1", "damageReductionPerStage = 5.0"));
        StandInServer.loadConfigs(folder);
        assertEquals(120, MakoraConfig.COMMON.adaptationTimeSeconds.get());
        assertEquals(0.1, MakoraConfig.COMMON.damageReductionPerStage.get());
        String corrected = Files.readString(file);
        assertTrue(corrected.contains("adaptationTimeSeconds = 120"), corrected);
        assertTrue(corrected.contains("damageReductionPerStage = 0.1"), corrected);
    }
}
