/*
 * Holds one composer effect's id, node folder, key and intensity; the one-argument constructor
 * leaves path and key null and value 0, so it serves for lookups by id.
 */
package com.bytedance.model;

/**
 * One adjustable effect of the composer: its panel id, the node folder it lives in, the key inside
 * that node and the intensity. Two nodes with the same id are the same effect, whatever value they
 * hold, so a set keeps one value per effect.
 */
public class ComposerNode {
    public int id;
    public String path;
    public String key;
    public float value;

    public ComposerNode(int id) {
        this.id = id;
    }

    public ComposerNode(int id, String path, String key, float value) {
        this.id = id;
        this.path = path;
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // For example, new ComposerNode(5) equals new ComposerNode(5, "a", "k", 0.3f), so a
        // HashSet that already holds the second rejects the first.
        return o instanceof ComposerNode && ((ComposerNode) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
