package nu.galsalin.swing.desktop.plugin.portunis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void hexLinesBreakBetweenBytesOnly() {
        // Each byte becomes two lowercase hex digits and a space, the last byte included, so -1
        // gives "ff ".
        assertEquals("ff 0a ", Utils.getHexString(new byte[] {-1, 10}));

        // 26 bytes fill an 80-character line exactly: no newline follows the last one
        String full = Utils.getHexString(new byte[26], 80);
        assertEquals("00 ".repeat(26), full);

        String twoLines = Utils.getHexString(new byte[27], 80);
        assertEquals("00 ".repeat(26) + "\n00 ", twoLines);
    }
}
