/*
 * Hashes a name's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex digits.
 */
package app.common.db;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Turns a name into a file-safe one: its MD5 in hex. */
public class NameEncoder
{
    public static String encodeName(String name)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as non-negative, and zero-padding to 32 keeps the leading
            // zero bytes that BigInteger drops.
            return String.format("%032x", new BigInteger(1, digest));
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
