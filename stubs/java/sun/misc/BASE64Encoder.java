/*
 * Stand-in for the JDK's old internal sun.misc.BASE64Encoder, which Java 9+ no longer ships.
 * It encodes with java.util.Base64, as the original did (MIME line breaks every 76 characters).
 */
package sun.misc;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return java.util.Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(data);
    }
}
