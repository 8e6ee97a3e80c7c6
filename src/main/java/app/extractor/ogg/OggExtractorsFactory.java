/*
 * Adapts OggExtractor to ExtractorsFactory; the stateless class returns that extractor's static
 * array or delegates URI-based requests to the shared helper.
 */
package app.extractor.ogg;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import app.extractor.ExtractorsFactoryHelper;

import java.util.List;
import java.util.Map;

/**
 * {@link ExtractorsFactory} backed by {@link OggExtractor}.
 */
public final class OggExtractorsFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    return OggExtractor.a();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    // This overload matches the sibling factories' overloads, so changes to URI handling belong in
    // the helper, not here.
    return ExtractorsFactoryHelper.createExtractorsForUri(this, uri, responseHeaders);
  }

}
