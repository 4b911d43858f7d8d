/*
 * Checks that the configuration loads from the file named by a system property and writes changes
 * back to it, and that the ID generator gives distinct 32-character hex IDs.
 */
package nu.galsalin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

  @TempDir
  Path folder;

  @Test
  void configLoadsFromTheNamedFileAndStoresBack() throws Exception {
    // The file is written with the Properties format before the configuration reads it.
    Path file = folder.resolve("zoom.properties");
    Properties written = new Properties();
    written.setProperty("server", "localhost");
    try (OutputStream out = new FileOutputStream(file.toFile())) {
      written.store(out, null);
    }
    // The path is set before getInstance, which the test expects to load from this file.
    System.setProperty("config.properties", file.toString());

    Config config = Config.getInstance();
    assertEquals("localhost", config.getProperty("server"));
    config.setProperty("port", "8080");
    // Storing must keep the loaded "server" and add the new "port" in the same file, as the
    // read-back below checks.
    config.store();

    Properties read = new Properties();
    try (InputStream in = new FileInputStream(file.toFile())) {
      read.load(in);
    }
    assertEquals("localhost", read.getProperty("server"));
    assertEquals("8080", read.getProperty("port"));
  }

  @Test
  void idsAre32HexCharactersAndDiffer() {
    UniqueIDGenerator generator = new UniqueIDGenerator();
    String first = generator.getID();
    String second = generator.getID();
    assertTrue(first.matches("[0-9a-f]{32}"), first);
    assertTrue(second.matches("[0-9a-f]{32}"), second);
    assertNotEquals(first, second);
  }
}
