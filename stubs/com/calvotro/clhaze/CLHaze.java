package com.calvotro.clhaze;

/**
 * STAND-IN for CLHaze, the native body encoder of the analytics library (deflate + "track" encoding
 * for the IC-Post request form). Not available here and not rebuilt: both calls throw, and the app
 * sends its analytics as plain JSON (AnalyticsSender's default, cleartext form).
 */
public final class CLHaze {
    private CLHaze() {}

    public static byte[] Deflate(byte[] data) {
        throw new UnsupportedOperationException("CLHaze is not available in this build");
    }

    public static byte[] encode(String channel, byte[] data, String time) {
        throw new UnsupportedOperationException("CLHaze is not available in this build");
    }
}
