// Stand-in for the game's launch and Fabric's loading, not the game: loads each mod that a
// fabric.mod.json on the classpath names, runs its mixins' @Inject handlers at their target
// methods' TAIL (no bytecode weaving), starts its client entrypoints, joins a world with a player
// and a level, then reads one command a line from standard input (see the README).
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Main {
    private static final int WORLD = 0xFF6B8CC4;
    /**
     * The TAIL handlers by target class and method name.
     */
    private static final Map<String, List<Handler>> TAILS = new HashMap<>();

    private final Minecraft minecraft = new Minecraft();
    private final LightTexture lightTexture = new LightTexture();
    private final PrintStream out;
    private int mouseX = -1;
    private int mouseY = -1;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Main main = new Main(args, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            try {
                main.command(line.strip());
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        main.minecraft.gui.setScreen(null);
    }

    /**
     * Options: --width and --height (the GUI size, 640 × 360 by default), --gameDir (the folder
     * that holds config/, run by default). Each start forgets what an earlier one registered.
     */
    public Main(String[] args, PrintStream out) throws Exception {
        this.out = out;
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        this.minecraft.gui.width = Integer.parseInt(options.getOrDefault("--width", "640"));
        this.minecraft.gui.height = Integer.parseInt(options.getOrDefault("--height", "360"));
        FabricLoader.getInstance().setGameDir(Path.of(options.getOrDefault("--gameDir", "run")));
        KeyBindingHelper.MAPPINGS.clear();
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        HudElementRegistry.ELEMENTS.clear();
        TAILS.clear();

        ClassLoader loader = Main.class.getClassLoader();
        List<ClientModInitializer> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = read(url);
            // A mod without a mixins array throws here, and an object entry with config and
            // environment fails getAsString, unlike Fabric, which takes the array as optional and
            // accepts such objects.
            for (JsonElement config : mod.getAsJsonArray("mixins")) loadMixins(loader, config.getAsString());
            // Missing entrypoints or client lists throw, object entries with an adapter fail, and
            // main entrypoints are never run, unlike Fabric, which runs main before client.
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                entrypoints.add((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        for (ClientModInitializer entrypoint : entrypoints) entrypoint.onInitializeClient();

        this.minecraft.level = new ClientLevel();
        this.minecraft.player = new LocalPlayer(new BlockPos(0, 64, 0));
    }

    public void command(String line) throws Exception {
        String[] words = line.split(" ");
        Screen screen = this.minecraft.gui.screen();
        switch (words[0]) {
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    // Only end-of-tick listeners run and nothing else of a game tick happens,
                    // unlike the game, where START_CLIENT_TICK listeners and the tick's own work
                    // come first.
                    for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this.minecraft);
                }
            }
            case "key" -> {
                int key = InputConstants.getKey(words[1]);
                if (screen != null) screen.keyPressed(new KeyEvent(key));
                else if (key == InputConstants.KEY_F1) this.minecraft.gui.hud.toggle();
                else for (KeyMapping mapping : KeyBindingHelper.MAPPINGS) mapping.press(key);
            }
            case "type" -> {
                if (screen != null) for (char character : line.substring(5).toCharArray()) screen.charTyped(character);
            }
            case "click" -> {
                this.mouseX = Integer.parseInt(words[1]);
                this.mouseY = Integer.parseInt(words[2]);
                if (screen != null) screen.mouseClicked(new MouseButtonEvent(this.mouseX, this.mouseY));
            }
            case "resize" -> {
                this.minecraft.gui.width = Integer.parseInt(words[1]);
                this.minecraft.gui.height = Integer.parseInt(words[2]);
                if (screen != null) screen.init(this.minecraft.gui.width, this.minecraft.gui.height);
            }
            case "light" -> this.minecraft.level.light = Integer.parseInt(words[1]);
            case "effect" -> {
                this.minecraft.player.effects.clear();
                if (!words[1].equals("none")) {
                    this.minecraft.player.effects.put(MobEffects.valueOf(words[1].toUpperCase()), words.length > 2 ? Float.parseFloat(words[2]) : 1.0F);
                }
            }
            case "lightmap" -> {
                LightmapRenderState state = new LightmapRenderState();
                this.lightTexture.extractRenderState(state, 1.0F);
                this.out.println(String.format(Locale.ROOT,
                        "needsUpdate=%s ambientColor=%.3f,%.3f,%.3f brightness=%.3f blockFactor=%.3f skyFactor=%.3f"
                                + " darknessEffectScale=%.3f bossOverlayWorldDarkening=%.3f nightVisionEffectIntensity=%.3f",
                        state.needsUpdate, state.ambientColor.x(), state.ambientColor.y(), state.ambientColor.z(),
                        state.brightness, state.blockFactor, state.skyFactor, state.darknessEffectScale,
                        state.bossOverlayWorldDarkening, state.nightVisionEffectIntensity));
            }
            case "screenshot" -> ImageIO.write(screenshot(), "png", new File(words[1]));
            default -> this.out.println("Unknown command: " + line);
        }
    }

    /**
     * The world backdrop, the HUD elements, then the open screen, at twice the GUI size.
     */
    public BufferedImage screenshot() {
        BufferedImage image = new BufferedImage(this.minecraft.gui.width * 2, this.minecraft.gui.height * 2, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image, this.minecraft.gui.width);
        graphics.fill(0, 0, this.minecraft.gui.width, this.minecraft.gui.height, WORLD);
        for (HudElementRegistry.HudElement element : HudElementRegistry.ELEMENTS.values()) element.extractRenderState(graphics, 1.0F);
        Screen screen = this.minecraft.gui.screen();
        if (screen != null) {
            screen.extractBackground(graphics, this.mouseX, this.mouseY, 1.0F);
            screen.extractRenderState(graphics, this.mouseX, this.mouseY, 1.0F);
        }
        return image;
    }

    /**
     * Called by a target method as its last step, as a woven TAIL injection would be.
     */
    public static void tail(Object target, String method, Object... args) {
        for (Handler handler : TAILS.getOrDefault(target.getClass().getName() + "#" + method, List.of())) handler.invoke(method, args);
    }

    private static void loadMixins(ClassLoader loader, String config) throws Exception {
        JsonObject json = read(loader.getResource(config));
        for (String side : new String[] {"mixins", "client"}) {
            if (!json.has(side)) continue;
            for (JsonElement name : json.getAsJsonArray(side)) loadMixin(loader, json.get("package").getAsString() + "." + name.getAsString());
        }
    }

    /**
     * @Mixin is kept only in the class file, so its targets are read from there.
     */
    @SuppressWarnings("unchecked")
    private static void loadMixin(ClassLoader loader, String name) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Type> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (!annotation.desc.equals(Type.getDescriptor(Mixin.class))) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                // Only classes given in value are taken; names in @Mixin's targets are not read,
                // unlike Mixin, which applies to both.
                if (annotation.values.get(i).equals("value")) targets.addAll((List<Type>) annotation.values.get(i + 1));
            }
        }
        Constructor<?> constructor = Class.forName(name, true, loader).getDeclaredConstructor();
        constructor.setAccessible(true);
        // The mixin is its own instance, so its handlers see their own fields and not the
        // target's, unlike Mixin, which merges the mixin's members into the target class.
        Object mixin = constructor.newInstance();
        for (Method method : mixin.getClass().getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            // Only TAIL injections are kept; other points such as HEAD or RETURN are dropped,
            // where Mixin applies them all.
            if (inject == null || Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("TAIL"))) continue;
            method.setAccessible(true);
            for (Type target : targets) {
                for (String targetMethod : inject.method()) {
                    // The descriptor after '(' is cut off, so every overload of the named method
                    // gets the handler, where Mixin would pick only the one described.
                    TAILS.computeIfAbsent(target.getClassName() + "#" + targetMethod.split("\\(")[0], key -> new ArrayList<>())
                            .add(new Handler(mixin, method));
                }
            }
        }
    }

    private static JsonObject read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private record Handler(Object mixin, Method method) {
        void invoke(String name, Object[] args) {
            Object[] withInfo = Arrays.copyOf(args, args.length + 1);
            withInfo[args.length] = new CallbackInfo(name, false);
            try {
                this.method.invoke(this.mixin, withInfo);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
