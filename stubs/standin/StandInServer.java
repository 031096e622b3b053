// A short stand-in for the host, a Forge 1.20.1 dedicated server, doing its part and no more: it
// constructs each @Mod class found beside a META-INF/mods.toml, loads the configs they register
// from config/, fills the language table from assets/<modid>/lang/en_us.json, posts
// RegisterCommandsEvent, and runs each line typed on standard input as the server console
// (permission level 4) in a world of the players named on its command line, one zombie and one
// item. A line ending in a tab lists the suggestions for what was typed before the tab.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class StandInServer {
    public static void main(String[] players) throws Exception {
        for (Class<?> modClass : findModClasses()) {
            constructMod(modClass);
            loadLanguage(modClass.getAnnotation(Mod.class).value());
        }
        loadConfigs(Path.of("config"));
        CommandDispatcher<CommandSourceStack> dispatcher = registerCommands();

        List<Entity> world = new ArrayList<>();
        for (String name : players) {
            world.add(new ServerPlayer(name));
        }
        world.add(new LivingEntity("Zombie"));
        world.add(new Entity("Item"));
        CommandSourceStack console = new CommandSourceStack(4, world, null,
            message -> System.out.println(render(message)));

        System.out.println("Ready. Type a command; end a line with a tab for suggestions.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.endsWith("\t")) {
                System.out.println(String.join("  ",
                    dispatcher.getCompletionSuggestions(line.substring(0, line.length() - 1), console)));
                continue;
            }
            try {
                dispatcher.execute(line, console);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            } catch (Exception e) {
                // Minecraft reports such an error as "An unexpected error occurred trying to
                // execute that command".
                System.out.println("The command failed: " + e);
            }
        }
    }

    /** Like Forge: each folder on the class path that holds META-INF/mods.toml is searched for @Mod classes. */
    static List<Class<?>> findModClasses() throws Exception {
        ClassLoader loader = StandInServer.class.getClassLoader();
        List<Class<?>> mods = new ArrayList<>();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            // Only mods in class-path folders are found here; Forge also loads mods packed as
            // jars.
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                    if (type.isAnnotationPresent(Mod.class)) {
                        mods.add(type);
                    }
                }
            }
        }
        return mods;
    }

    public static Object constructMod(Class<?> modClass) throws ReflectiveOperationException {
        ModLoadingContext.get().setActiveModId(modClass.getAnnotation(Mod.class).value());
        return modClass.getConstructor().newInstance();
    }

    public static void loadConfigs(Path folder) {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Every type is read from this one folder; Forge keeps SERVER configs in the world's
            // serverconfig folder instead.
            config.getSpec().load(folder.resolve(config.getFileName()));
        }
    }

    public static void loadLanguage(String modId) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                Map<String, String> texts = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
                Language.getInstance().putAll(texts);
            }
        }
    }

    public static CommandDispatcher<CommandSourceStack> registerCommands() {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        return dispatcher;
    }

    static String render(Component message) {
        Integer color = message.getStyle().getColor();
        // The colour prefix is shown only here; a Minecraft server console prints just the text.
        return (color == null ? "" : String.format("[#%06X] ", color)) + message.getString();
    }
}
