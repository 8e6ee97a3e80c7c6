/*
 * Adapts Mp4Extractor to ExtractorsFactory, returning the array from that class's static method b
 * for the plain request.
 */
package app.extractor.mp4;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

import app.extractor.ExtractorsFactoryHelper;

import java.util.List;
import java.util.Map;

/**
 * {@link ExtractorsFactory} backed by {@link Mp4Extractor}.
 */
public final class Mp4ExtractorsFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    return Mp4Extractor.b();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    // Hands this factory, the URI and the headers to the shared helper and returns its array as
    // is.
    return ExtractorsFactoryHelper.createExtractorsForUri(this, uri, responseHeaders);
  }

}
