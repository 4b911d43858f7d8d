/*
 * Checks the extension filter in both of its roles: as a file chooser filter with a description,
 * and as a file name filter judged by directory and name alone.
 */
package nu.galsalin.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtensionFilterTest {

	@TempDir
	Path folder;

	@Test
	void filtersForFileChooserAndFileDialog() {
		ExtensionFilter filter = new ExtensionFilter();
		filter.addExtension(".jks");
		// An empty extension is added here, yet the asserts below still reject "store.p12" and
		// "a.jks.bak", so it must not match every name.
		filter.addExtension("");
		filter.setDescription("Keystores");

		assertEquals("Keystores", filter.getDescription());
		// The added ".jks" must match "store.JKS", so extensions are compared regardless of case.
		assertTrue(filter.accept(new File(folder.toFile(), "store.JKS")));
		assertFalse(filter.accept(new File(folder.toFile(), "store.p12")));
		assertTrue(filter.accept(folder.toFile()), "folders stay open to the chooser");

		// In the two-argument form only the final extension counts, so "a.jks.bak" is rejected.
		assertTrue(filter.accept(folder.toFile(), "a.jks"));
		assertFalse(filter.accept(folder.toFile(), "a.jks.bak"));
	}
}
