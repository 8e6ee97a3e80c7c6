/*
 * Adapts FragmentedMp4Extractor to ExtractorsFactory, with the no-argument method returning the
 * array from that class's static method.
 */
package app.extractor.mp4;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import app.extractor.ExtractorsFactoryHelper;

import java.util.List;
import java.util.Map;

/**
 * {@link ExtractorsFactory} backed by {@link FragmentedMp4Extractor}.
 */
public final class FragmentedMp4ExtractorsFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    return FragmentedMp4Extractor.a();
  }

  @Override
  public Extractor[] createExtractors(Uri uri,  Map<String, List<String>> responseHeaders) {
    // Passes this factory, the URI and the response headers to the shared helper, whose result is
    // returned unchanged.
    return ExtractorsFactoryHelper.createExtractorsForUri(this, uri, responseHeaders);
  }

}
