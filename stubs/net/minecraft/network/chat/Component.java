// Stand-in for the game's text component: a literal, or a key translated from the en_us lang
// files on the classpath, with its arguments put in for each %s.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();

    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        if (!this.translatable) return this.text;
        Object[] values = new Object[this.args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = this.args[i] instanceof Component component ? component.getString() : String.valueOf(this.args[i]);
        }
        // String.format throws on a malformed or unmatched placeholder in this stub, unlike the
        // game, which then shows the translated text unformatted.
        return String.format(translate(this.text), values);
    }

    @Override
    public String toString() {
        return getString();
    }

    /**
     * Each part of the key may be a namespace, so key.neofullbright.cycle_mode is looked up in
     * the neofullbright lang file too. An unknown key shows as itself.
     */
    private static String translate(String key) {
        for (String namespace : key.split("\\.")) {
            String value = LANGUAGES.computeIfAbsent(namespace, Component::load).get(key);
            if (value != null) return value;
        }
        return key;
    }

    private static Map<String, String> load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
