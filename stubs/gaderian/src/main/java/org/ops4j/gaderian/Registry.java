/*
 * Stand-in for OPS4J Gaderian, which no registry serves. It hands on to Apache HiveMind 1.1, of
 * which Gaderian is a renamed fork.
 */
package org.ops4j.gaderian;

/**
 * The registry of services built from the module descriptors on the class path.
 */
public interface Registry {

    /**
     * Gets a service by its fully qualified id.
     *
     * @param serviceId the module id and the service point id, joined by a dot
     * @param serviceInterface the interface that the service implements
     * @return the service
     */
    Object getService(String serviceId, Class serviceInterface);
}
