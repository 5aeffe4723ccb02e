/*
 * Creates and checks salted, repeatedly hashed password digests. encryptNewPassword draws a fresh
 * salt from the shared SecureRandom and writes the algorithm, iteration count, salt and digest
 * into one string. passwordCheck splits that string apart and reruns the same digest routine on
 * the clear password, so the two agree only through digest.
 */
package com.alvilin.utility.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Salted, iterated password digests. A stored digest reads
 * {@code <algorithm>$<iterations>$<salt>$<digest>} (salt and digest in Base64); stored digests
 * are kept in a list joined by {@link #getPasswordSeparator()}.
 */
public final class PasswordService {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordService() {
    }

    public static String getPasswordSeparator() {
        return ";";
    }

    public static String encryptNewPassword(DigestConfiguration conf, String password) {
        byte[] salt = new byte[conf.getSaltLength()];
        RANDOM.nextBytes(salt);
        return conf.getDigestName() + "$" + conf.getIterations() + "$" + Base64.getEncoder().encodeToString(salt) + "$"
                + Base64.getEncoder().encodeToString(digest(conf.getDigestName(), conf.getIterations(), salt, password));
    }

    /** Whether the clear password gives the stored digest; false for no stored digest. */
    public static boolean passwordCheck(String stored, String password) {
        if (stored == null || password == null) return false;
        String[] parts = stored.split("\\$");
        if (parts.length != 4) return false;
        byte[] expected = Base64.getDecoder().decode(parts[3]);
        // The algorithm, iterations and salt all come from the stored string, so an old digest
        // still checks after the configuration changes. A malformed count or Base64 part throws
        // instead of returning false.
        byte[] actual = digest(parts[0], Long.parseLong(parts[1]), Base64.getDecoder().decode(parts[2]), password);
        return MessageDigest.isEqual(expected, actual);
    }

    private static byte[] digest(String algorithm, long iterations, byte[] salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(salt);
            byte[] result = md.digest(password.getBytes(StandardCharsets.UTF_8));
            // The first pass hashes salt then password, and each further pass hashes the previous
            // result, because digest resets the MessageDigest. So 3 iterations are three hashes,
            // and 0 or 1 give just the first.
            for (long i = 1; i < iterations; i++) result = md.digest(result);
            return result;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Unknown digest " + algorithm, e);
        }
    }
}
