/*
 * Saves each item's arm offsets and item transforms as pretty-printed JSON, one file per item, at
 * a path built from the item's registry key. Saving reads the current values for both arms from
 * FirstPersonAnimAPI and writes only the sections that exist. Loading parses a file and sends each
 * section it finds back through the API setters. loadAll walks the directory, rebuilds an item id
 * from each file's relative path, and loads the file for every registered item it resolves. Errors
 * are logged and never passed to the caller.
 */
package org.mivira.skulllib.client.firstpersonanims.api.debug;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.ResourceLocationException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import org.mivira.skulllib.client.firstpersonanims.api.FirstPersonAnimAPI;
import org.slf4j.Logger;

/**
 * Saves and loads per-item arm and item transforms to/from JSON files.
 * Config directory: config/firstpersonanims/transforms/{namespace}/{item}.json
 */
@OnlyIn(Dist.CLIENT)
public class TransformConfigIO {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This is a relative path, so it resolves against the process's working directory.
     */
    private static final Path CONFIG_DIR = Path.of("config", "firstpersonanims", "transforms");

    // ========================================================================
    // Save
    // ========================================================================

    public static void saveItemTransforms(Item item) {
        ResourceLocation regName = ForgeRegistries.ITEMS.getKey(item);
        // An unregistered item has no key and therefore no file name, so nothing is written.
        if (regName == null) {
            LOGGER.error("[FPAnims] Cannot save: item not registered");
            return;
        }

        // The two parts of the registry key become the subdirectory and the file name, the same
        // layout loadAll parses back.
        Path filePath = CONFIG_DIR.resolve(regName.m_135827_()).resolve(regName.m_135815_() + ".json");

        // Sections the API returns null for are left out, so a file can lack any of the four keys,
        // and an item with nothing set is saved as an empty object.
        JsonObject root = new JsonObject();

        // Save arm transforms
        writeArmTransform(root, "right_arm", item, HumanoidArm.RIGHT);
        writeArmTransform(root, "left_arm", item, HumanoidArm.LEFT);

        // Save item visual transforms
        writeItemTransform(root, "right_item", item, HumanoidArm.RIGHT);
        writeItemTransform(root, "left_item", item, HumanoidArm.LEFT);

        try {
            // Creates the namespace directory on the first save. writeString with no options
            // replaces any existing file.
            Files.createDirectories(filePath.getParent());
            Files.writeString(filePath, GSON.toJson(root));
            LOGGER.info("[FPAnims] Saved transforms to {}", filePath);
        } catch (IOException e) {
            // A failure is only logged, and the caller gets no result to check.
            LOGGER.error("[FPAnims] Failed to save transforms: {}", e.getMessage());
        }
    }

    // ========================================================================
    // Load
    // ========================================================================

    public static boolean loadItemTransforms(Item item) {
        ResourceLocation regName = ForgeRegistries.ITEMS.getKey(item);
        if (regName == null) return false;

        Path filePath = CONFIG_DIR.resolve(regName.m_135827_()).resolve(regName.m_135815_() + ".json");
        // A missing file is a normal case: it is logged at info level and returns false.
        if (!Files.exists(filePath)) {
            LOGGER.info("[FPAnims] No config file found at {}", filePath);
            return false;
        }

        try {
            String json = Files.readString(filePath);
            // If the top-level JSON value is not an object, this throws and the catch below
            // handles it. Sections are applied one at a time, so a failure in a later section
            // leaves the earlier ones already applied even though false is returned.
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();

            // Load arm transforms
            readArmTransform(root, "right_arm", item, HumanoidArm.RIGHT);
            readArmTransform(root, "left_arm", item, HumanoidArm.LEFT);

            // Load item visual transforms
            readItemTransform(root, "right_item", item, HumanoidArm.RIGHT);
            readItemTransform(root, "left_item", item, HumanoidArm.LEFT);

            LOGGER.info("[FPAnims] Loaded transforms from {}", filePath);
            return true;
        } catch (Exception e) {
            // Catching Exception covers read errors, malformed JSON and non-numeric fields alike.
            LOGGER.error("[FPAnims] Failed to load transforms: {}", e.getMessage());
            return false;
        }
    }

    /** Loads all config files found in the transforms directory. */
    public static void loadAll() {
        // No directory means nothing has been saved yet, so the method returns quietly.
        if (!Files.exists(CONFIG_DIR)) return;

        // The walk visits every depth, and try-with-resources closes the stream afterwards.
        try (Stream<Path> paths = Files.walk(CONFIG_DIR)) {
            paths
                .filter(p -> p.toString().endsWith(".json"))
                .forEach(filePath -> {
                    // Extract item ID from path: transforms/{namespace}/{item}.json
                    Path relative = CONFIG_DIR.relativize(filePath);
                    // Files sitting directly in CONFIG_DIR have one name element and are skipped.
                    // Deeper files use only the first two elements, so ns/sub/x.json becomes the
                    // id ns:sub.
                    if (relative.getNameCount() < 2) return;
                    String namespace = relative.getName(0).toString();
                    // Every ".json" in the name is removed, not just the ending; for example
                    // "sword.json" becomes "sword".
                    String itemPath = relative.getName(1).toString().replace(".json", "");
                    ResourceLocation regName;
                    try {
                        // Characters a ResourceLocation rejects throw here. The exception is
                        // caught per file, so one bad name does not stop the scan.
                        regName = new ResourceLocation(namespace, itemPath);
                    } catch (ResourceLocationException ex) {
                        LOGGER.warn("[FPAnims] Invalid item id in config path: {}", relative);
                        return;
                    }
                    Item item = ForgeRegistries.ITEMS.getValue(regName);
                    if (item != null) {
                        // Each file loads on its own, and the boolean result is ignored because
                        // loadItemTransforms already logs its outcome.
                        loadItemTransforms(item);
                    } else {
                        LOGGER.warn("[FPAnims] Config found for unknown item: {}", regName);
                    }
                });
        } catch (IOException e) {
            LOGGER.error("[FPAnims] Failed to scan config directory: {}", e.getMessage());
        }
    }

    // ========================================================================
    // JSON helpers
    // ========================================================================

    private static void writeArmTransform(JsonObject root, String key, Item item, HumanoidArm arm) {
        FirstPersonAnimAPI.ArmTransformData data = FirstPersonAnimAPI.getArmTransform(item, arm);
        // Null means no offset is set for this arm, so the key is left out of the file.
        if (data != null) {
            JsonObject obj = new JsonObject();
            // Values are rounded to three decimals, so 0.123456 is written as 0.123.
            obj.addProperty("tx", round(data.tx()));
            obj.addProperty("ty", round(data.ty()));
            obj.addProperty("tz", round(data.tz()));
            root.add(key, obj);
        }
    }

    private static void writeItemTransform(JsonObject root, String key, Item item, HumanoidArm arm) {
        FirstPersonAnimAPI.ItemTransformData data = FirstPersonAnimAPI.getItemTransform(item, arm);
        if (data != null) {
            JsonObject obj = new JsonObject();
            obj.addProperty("rotX", round(data.rotX));
            obj.addProperty("rotY", round(data.rotY));
            obj.addProperty("rotZ", round(data.rotZ));
            obj.addProperty("posX", round(data.posX));
            obj.addProperty("posY", round(data.posY));
            obj.addProperty("posZ", round(data.posZ));
            obj.addProperty("scale", round(data.scale));
            root.add(key, obj);
        }
    }

    private static void readArmTransform(JsonObject root, String key, Item item, HumanoidArm arm) {
        // A missing section leaves the API's current value for that arm as it is.
        if (!root.has(key)) return;
        JsonObject obj = root.getAsJsonObject(key);
        // Missing fields become 0. A non-numeric value makes getAsFloat throw, which aborts the
        // rest of the load.
        float tx = obj.has("tx") ? obj.get("tx").getAsFloat() : 0;
        float ty = obj.has("ty") ? obj.get("ty").getAsFloat() : 0;
        float tz = obj.has("tz") ? obj.get("tz").getAsFloat() : 0;
        FirstPersonAnimAPI.setArmTransform(item, arm, new FirstPersonAnimAPI.ArmTransformData(tx, ty, tz));
    }

    private static void readItemTransform(JsonObject root, String key, Item item, HumanoidArm arm) {
        if (!root.has(key)) return;
        JsonObject obj = root.getAsJsonObject(key);
        float rotX = obj.has("rotX") ? obj.get("rotX").getAsFloat() : 0;
        float rotY = obj.has("rotY") ? obj.get("rotY").getAsFloat() : 0;
        float rotZ = obj.has("rotZ") ? obj.get("rotZ").getAsFloat() : 0;
        float posX = obj.has("posX") ? obj.get("posX").getAsFloat() : 0;
        float posY = obj.has("posY") ? obj.get("posY").getAsFloat() : 0;
        float posZ = obj.has("posZ") ? obj.get("posZ").getAsFloat() : 0;
        // A missing scale defaults to 1 rather than 0, so it keeps the item at its normal size.
        float scale = obj.has("scale") ? obj.get("scale").getAsFloat() : 1;
        FirstPersonAnimAPI.setItemTransform(item, arm,
            new FirstPersonAnimAPI.ItemTransformData(rotX, rotY, rotZ, posX, posY, posZ, scale));
    }

    private static float round(float v) {
        // Example: 1.23456 × 1000 = 1234.56, which rounds to 1235, giving 1.235. Math.round(float)
        // returns an int and saturates there, so magnitudes above about 2147483.647 come out
        // clamped.
        return Math.round(v * 1000f) / 1000f;
    }
}
