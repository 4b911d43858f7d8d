package nu.galsalin.swing.desktop.plugin.portunis;

/**
 * The kinds of keystore that can be loaded.
 */
public enum KeyStoreType {

    JKS,

    PKCS12;

    /**
     * @return the type name that java.security.KeyStore.getInstance takes
     */
    public String getType() {
        // Constant names are the type names, so renaming a constant changes the keystore type
        // requested.
        return name();
    }
}
