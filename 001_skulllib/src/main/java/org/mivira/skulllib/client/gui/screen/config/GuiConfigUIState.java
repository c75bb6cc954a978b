package org.mivira.skulllib.client.gui.screen.config;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SkullLIB 控制台 GUI 的临时（内存）状态，不写入 NBT，不持久化。
 *
 * <p>用于 value change pane 等需要跨面板访问/修改的 UI 状态。
 * 状态会在多次打开 GUI 期间保留，但不会持久化。</p>
 *
 * {@link TempValue}可以在UI面板/控件层级结构中被传递。
 *
 * @see TempValue
 */
@OnlyIn(Dist.CLIENT)
public final class GuiConfigUIState {
    private static final Logger log = LoggerFactory.getLogger(GuiConfigUIState.class);

    public static final boolean DEBUG = false;

    /**
     * The map is static, so values survive closing and reopening the GUI. Nothing here writes them
     * to disk.
     */
    private static final Map<String, TempValue<?>> VALUES = new HashMap<>();

    /**
     * 定义一个新的临时值并注册，以在整个UI/控件层级结构中共享和修改。
     * 同名的已有值会被替换。
     * <p>
     * 用于定义跨UI/控件节点的临时共享状态，比如字符串的值等。
     *
     * @param key          键名
     * @param defaultValue 默认的初始值
     * @param <T>          值类型
     * @return 临时值实例
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public static <T> TempValue<T> define(
            String key,
            @NotNull T defaultValue
    ) {
        TempValue<T> v = new TempValue<>(key, defaultValue);
        // A repeated key replaces the entry. Instances returned earlier are no longer the one that
        // get hands out.
        VALUES.put(key, v);
        return v;
    }

    /**
     * 获取已注册的临时值实例。
     *
     * @param key  键名
     * @param <T>  值类型
     * @return 临时值实例
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public static <T> TempValue<T> get(String key) {
        // This is an unchecked cast: T must match the type the key was defined with, or a
        // ClassCastException surfaces later where the value is used.
        return (TempValue<T>) VALUES.get(key);
    }

    /**
     * 获取所有已注册的临时值。
     * <p>
     * 用于调试或全量同步。
     *
     * @return 键名 → 临时值实例的映射
     */
    @NotNull
    public static Map<String, TempValue<?>> all() {
        // This returns the live map, not a copy.
        return VALUES;
    }

    private GuiConfigUIState() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
