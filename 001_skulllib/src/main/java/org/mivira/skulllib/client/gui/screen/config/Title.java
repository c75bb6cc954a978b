package org.mivira.skulllib.client.gui.screen.config;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * 标题记录。
 *
 * <h3>前导约束</h3>
 * <ul>
 *     <li>标题文本的最大长度由 {@link #MAX_TITLE_LENGTH} 定义。</li>
 * </ul>
 *
 * @param text 子组件文本
 *
 * @see #MAX_TITLE_LENGTH
 */
@OnlyIn(Dist.CLIENT)
public record Title(
        @NotNull Component text
) {

    /** 标题文本的最大长度。 */
    public static final int MAX_TITLE_LENGTH = 20;

    /**
     * 标题 Codec。
     * <p>
     * 将标题的本地化键（字面标题则为其文本）序列化为 {@code text} 字段，反序列化时将其作为本地化键。
     */
    public static final Codec<Title> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    Codec.STRING.fieldOf("text").forGetter(Title::toKey)
            ).apply(instance, s -> new Title(Component.m_237115_(s)))
    );

    /**
     * 标题 Codec 的 {@code String} 形式。
     * <p>
     * 将标题的本地化键（字面标题则为其文本）序列化为 {@code String} 类型。
     */
    public static final Codec<Title> STRING_CODEC = Codec.STRING.xmap(
            Title::fromString,
            Title::toKey
    );

    /**
     * 空 {@link Title} 实例。
     */
    public static final Title EMPTY = new Title(Component.m_237119_());

    /**
     * 标题的本地化键；字面标题则为其文本。
     */
    private static @NotNull String toKey(@NotNull Title title) {
        return title.text.m_214077_() instanceof TranslatableContents contents
                ? contents.m_237508_()
                : title.text.getString();
    }

    /**
     * 将标题转换为字符串。
     *
     * @return 标题的字符串
     */
    public @NotNull String asString() {
        // This resolves the component, so a translatable title yields the current language's text,
        // not its key.
        return this.text.getString();
    }

    /**
     * 获取标题的长度。
     *
     * @return 标题的长度
     */
    public int length() {
        // This counts characters of the resolved string, and MAX_TITLE_LENGTH is not applied here.
        return this.text.getString().length();
    }

    /**
     * 通过本地化键创建 {@link Title} 实例。
     *
     * @param text 本地化文件中的键
     * @return {@link Title} 实例
     */
    @Contract("_-> new")
    public static @NotNull Title fromString(@NotNull String text) {
        // The text is treated as a translation key, and a missing entry displays the key itself.
        // STRING_CODEC and CODEC decode through this path, so an encoded literal title comes back
        // as a translatable one keyed by its text.
        return new Title(Component.m_237115_(text));
    }

    /**
     * 通过字面字符串创建 {@link Title} 实例。
     *
     * @param text 标题的字符串
     * @return {@link Title} 实例
     */
    @Contract("_-> new")
    public static @NotNull Title literal(@NotNull String text) {
        // The text is shown as written and never looked up as a key.
        return new Title(Component.m_237113_(text));
    }

    @Override
    public @NotNull String toString() {
        return String.format("Page title: [%s]", this.text.getString());
    }

}
