/*
 * Creates a fresh DeletionRequest.Builder from Android's ad-services measurement API on each call.
 */
package app.measurement;

import android.adservices.measurement.DeletionRequest;

public abstract class DeletionRequestFactory {
  public static DeletionRequest.Builder createDeletionRequestBuilder() {
    return new DeletionRequest.Builder();
  }
}
