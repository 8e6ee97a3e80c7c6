// Part of the replacement for the Matisse image picker library (com.zhihu.matisse), which no
// registry serves. Written from this app's calls: `imageEngine(new GlideEngine())`.
package com.zhihu.matisse.engine.impl;

/**
 * Names Glide as the loader of the picker's thumbnails. The replacement hands picking to the system
 * picker, which loads its own thumbnails, so there is nothing for it to load.
 */
public class GlideEngine {
}
