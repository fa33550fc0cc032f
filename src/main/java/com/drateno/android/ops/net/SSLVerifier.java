package com.drateno.android.ops.net;

/**
 * Marker for a certificate check a loader may hold; the loaders keep it and do not consult it.
 */
public interface SSLVerifier {
}
