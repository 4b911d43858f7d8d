/*
 * Stand-in for OPS4J Gaderian, which no registry serves. It hands on to Apache HiveMind 1.1, of
 * which Gaderian is a renamed fork.
 */
package org.ops4j.gaderian.impl;

import org.ops4j.gaderian.Registry;

/**
 * Builds the registry.
 */
public final class RegistryBuilder {

    private RegistryBuilder() {
    }

    /**
     * Builds the registry from every <code>META-INF/hivemodule.xml</code> on the class path.
     *
     * @return the registry
     */
    public static Registry constructDefaultRegistry() {
        org.apache.hivemind.Registry registry = org.apache.hivemind.impl.RegistryBuilder.constructDefaultRegistry();
        return registry::getService;
    }
}
