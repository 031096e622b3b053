// Stand-in for Minecraft's Language: the table of texts that the host fills, key to text.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> table = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public void putAll(Map<String, String> texts) {
        table.putAll(texts);
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
