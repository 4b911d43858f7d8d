package nu.galsalin.swing.desktop.plugin.portunis;

import java.net.URL;

import javax.swing.ImageIcon;

import org.ops4j.gaderian.Messages;

/**
 * Generic utilities
 */
public class Utils {

    /**
     * Convert a byte array to a hex string.
     *
     * @param byteArray
     *            The byte array
     *
     * @return String with all bytes represented in the hex format
     */
    public static String getHexString(byte[] byteArray) {
        // Each byte becomes two lowercase hex digits and a space, so {-1, 10} gives "ff 0a ". Null
        // or empty input gives "".
        StringBuffer hexBuff = new StringBuffer();

        if (byteArray != null && byteArray.length > 0) {
            for (int n = 0; n < byteArray.length; n++) {
                int x = 0;

                // Java bytes are signed. Adding 256 maps -128..-1 to 128..255, so -1 becomes 255
                // and prints as "ff".
                if (byteArray[n] < 0) {
                    x = byteArray[n] + 256;
                } else {
                    x = byteArray[n];
                }

                String hex = Integer.toHexString(x);

                // Integer.toHexString drops leading zeros, so values below 16 are padded, e.g. 10
                // gives "0a".
                if (hex.length() < 2) {
                    hex = "0" + hex;
                }

                hexBuff.append(hex);
                hexBuff.append(" ");
            }
        }

        return hexBuff.toString();
    }

    /**
     * Convert a byte array to a hex string with line breaks. The line breaks
     * are only added at the end of a byte representation, starting a new line
     * when another byte would make the line longer than <i>breakLineAt</i>
     * characters.
     *
     * @param byteArray
     *            The byte array
     * @param breakLineAt
     *            Maximum number of characters per line
     *
     * @return String with all bytes represented in the hex format
     */
    public static String getHexString(byte[] byteArray, int breakLineAt) {
        // Same per-byte format as getHexString(byte[]), but built line by line so a byte is never
        // split across lines.
        StringBuffer hexBuff = new StringBuffer();
        StringBuffer line = new StringBuffer();

        if (byteArray != null && byteArray.length > 0) {
            for (int n = 0; n < byteArray.length; n++) {
                int x = 0;

                if (byteArray[n] < 0) {
                    x = byteArray[n] + 256;
                } else {
                    x = byteArray[n];
                }

                String hex = Integer.toHexString(x);

                if (hex.length() < 2) {
                    hex = "0" + hex;
                }

                line.append(hex);
                line.append(" ");

                // Every byte takes 3 characters. The line is flushed when one more byte would pass
                // breakLineAt. With 80 that happens after 26 bytes, since 78 + 3 > 80.
                if ((line.length() + 3) > breakLineAt) {
                    hexBuff.append(line);
                    line = new StringBuffer();

                    if (n < byteArray.length - 1) {
                        hexBuff.append("\n");
                    }
                }

            }

            // The last, partly filled line is appended without a newline.
            if (line.length() > 0) {
                hexBuff.append(line);
            }
        }

        return hexBuff.toString();
    }

    /**
     * Get an icon from the Messages.
     *
     * @param icon
     *            the message key
     */
    public static ImageIcon getIconFromMessages(Messages m, String icon) {
        // The message value is used as a classpath resource path. The result is null when no such
        // resource exists.
        String resourceName = m.getMessage(icon);
        URL url = Utils.class.getResource(resourceName);
        ImageIcon imgIcon = null;

        if (url != null) {
            imgIcon = new ImageIcon(url);
        }

        return imgIcon;
    }
}
