package notes.notebook.android.mynotes.utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import notes.notebook.android.mynotes.App;

/**
 * Names of the pictures bundled under assets/material, listed once and kept, so looking a picture
 * up by name doesn't open the asset folder each time.
 */
public class AssetCache {

    private static final String MATERIAL_DIR = "material";

    private static volatile AssetCache sInstance;

    private volatile Set<String> mMaterialNames;

    private AssetCache() {
    }

    public static AssetCache getInstance() {
        if (sInstance == null) {
            synchronized (AssetCache.class) {
                if (sInstance == null) {
                    sInstance = new AssetCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * True when assets/material holds a file of this name, e.g. "cover_01.webp".
     */
    public boolean existsInMaterial(String fileName) {
        if (fileName == null) {
            return false;
        }
        return getMaterialNames().contains(fileName);
    }

    private Set<String> getMaterialNames() {
        Set<String> names = mMaterialNames;
        if (names == null) {
            synchronized (this) {
                names = mMaterialNames;
                if (names == null) {
                    names = listMaterial(App.app.getAssets());
                    mMaterialNames = names;
                }
            }
        }
        return names;
    }

    private static Set<String> listMaterial(AssetManager assets) {
        try {
            String[] files = assets.list(MATERIAL_DIR);
            if (files != null) {
                return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(files)));
            }
        } catch (IOException ignored) {
        }
        return Collections.emptySet();
    }
}
