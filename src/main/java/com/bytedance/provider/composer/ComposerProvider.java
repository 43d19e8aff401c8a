/*
 * Subclasses turn the chosen effects, keyed by composer id in the SparseArray, into node folder
 * paths, and give each id's starting intensity.
 */
package com.bytedance.provider.composer;

import android.util.SparseArray;

import com.bytedance.model.ComposerNode;

/** The node folders to load for the chosen effects, and each effect's starting intensity. */
public abstract class ComposerProvider {
    public abstract String[] getComposerPaths(SparseArray<ComposerNode> nodes);

    public abstract float getComposerValue(int id);
}
