/*
 * getAdOverlayViews ignores its provider and always returns an empty immutable list, so callers
 * get no overlay views.
 */
package exoplayer.ui.helpers;

import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.common.collect.ImmutableList;

import java.util.List;

public abstract class AdViewUtil {

  public static List getAdOverlayViews(AdViewProvider adViewProvider) {
    return ImmutableList.of();
  }
}
