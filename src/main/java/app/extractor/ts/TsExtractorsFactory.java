/*
 * Adapts TsExtractor to ExtractorsFactory: the plain method yields that class's static array, and
 * the overload with URI and headers defers to the shared helper.
 */
package app.extractor.ts;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import app.extractor.ExtractorsFactoryHelper;

import java.util.List;
import java.util.Map;

/**
 * {@link ExtractorsFactory} backed by {@link TsExtractor}.
 */
public final class TsExtractorsFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    return TsExtractor.a();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    // Both arguments are forwarded untouched, even when null; no checks happen here.
    return ExtractorsFactoryHelper.createExtractorsForUri(this, uri, responseHeaders);
  }

}
