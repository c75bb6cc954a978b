package org.mivira.skulllib.io.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * A node that groups other {@link ConfigNode}s.
 * Acts as a container for hierarchical configuration structures.
 */
public class ConfigGroup implements ConfigNode {

    /** Name of this group. */
    private String name;

    /** Direct children of this group. */
    private List<ConfigNode> children = new ArrayList<>();

    /**
     * Constructs an empty group with the given name.
     *
     * @param name the group name
     */
    public ConfigGroup(@NotNull String name) {
        // Replaces the list already set by the field initializer, so the group starts empty either
        // way.
        this.name = name;
        this.children = new ArrayList<>();
    }

    /**
     * Constructs a group using a {@link ConfigBuilder}, which receives a consumer
     * for adding child nodes.
     *
     * @param name    the group name
     * @param builder builder that populates this group
     */
    public ConfigGroup(@NotNull String name, @NotNull ConfigBuilder builder) {
        // The field initializer runs before this body, so the list already exists when the builder
        // calls add.
        this.name = name;
        builder.configure(this::add);
    }

    /**
     * Adds a child node to this group.
     *
     * @param node the node to add
     */
    public void add(@NotNull ConfigNode node) {
        // Names are not checked for duplicates; get and getOrCreateGroup then see only the first
        // match.
        children.add(node);
    }

    /**
     * Returns a child node by name, if it exists.
     *
     * @param name the node name
     * @return the matching node, or {@code null}
     */
    @Nullable
    public ConfigNode get(final String name) {
        for (var n : children) {
            if (n.getName().equals(name)) return n;
        }
        return null;
    }

    /**
     * Returns an existing subgroup, or creates and adds a new one.
     *
     * @param name name of the group
     * @return an existing or newly added subgroup
     */
    @NotNull
    public ConfigGroup getOrCreateGroup(@NotNull String name) {
        // If a child that is not a group holds this name, get keeps returning it, so every call
        // adds another group with the same name.
        ConfigNode node = get(name);
        if (node instanceof ConfigGroup g) return g;
        var g = new ConfigGroup(name);
        add(g);
        return g;
    }

    @Override
    public @NotNull String getName() {
        return name;
    }

    /**
     * Serializes this group and its children into a map.
     * The group becomes a nested map structure with its name as the key.
     */
    @Override
    public @NotNull Map<String, Object> toMap() {
        // LinkedHashMap keeps child order; on duplicate keys putAll lets the later child overwrite
        // the earlier one.
        var map = new LinkedHashMap<String, Object>();
        for (var node : children) {
            map.putAll(node.toMap());
        }
        // Map.of returns an immutable map keyed by this group's name.
        return Map.of(name, map);
    }

    /**
     * Creates an empty group with an empty name.
     */
    public ConfigGroup() {
        this.name = "";
    }

    /**
     * Returns the children of this group.
     *
     * @return list of child nodes
     */
    public List<ConfigNode> getChildren() {
        // Returns the live list, so changes made by callers change the group directly.
        return children;
    }
}
