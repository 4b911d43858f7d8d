/*
 * Stand-in for OPS4J Gaderian, which no registry serves. It hands on to Apache HiveMind 1.1, of
 * which Gaderian is a renamed fork.
 */
package org.ops4j.gaderian;

/**
 * Localized messages of a module.
 */
public interface Messages {

    /**
     * Gets the message stored under the key.
     *
     * @param key the message key
     * @return the message
     */
    String getMessage(String key);

    /**
     * Gets the message stored under the key with the argument put in for <code>{0}</code>.
     *
     * @param key the message key
     * @param argument the value of <code>{0}</code>
     * @return the formatted message
     */
    String format(String key, Object argument);
}
