package org.mivira.skulllib.client.gui.screen.config;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * 一个临时（内存）值，由 {@link GuiConfigUIState} 按键名登记，不持久化。
 *
 * <p>持有当前值和定义时的默认值，可在UI面板/控件层级结构中被传递和修改。</p>
 *
 * @param <T> 值类型
 * @see GuiConfigUIState#define(String, Object)
 */
@OnlyIn(Dist.CLIENT)
public final class TempValue<T> {

    /** 登记时使用的键名。 */
    private final String key;

    /** 定义时的初始值，重置时恢复为此值。 */
    private final T defaultValue;

    private T value;

    /**
     * 以默认值作为当前值创建临时值。
     *
     * @param key          键名
     * @param defaultValue 默认的初始值
     */
    public TempValue(String key, @NotNull T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    /**
     * @return 当前值
     */
    public T getValue() {
        return value;
    }

    /**
     * @param value 新的当前值
     */
    public void setValue(T value) {
        this.value = value;
    }

    /**
     * @return 定义时的默认值
     */
    public T getDefaultValue() {
        return defaultValue;
    }
}
