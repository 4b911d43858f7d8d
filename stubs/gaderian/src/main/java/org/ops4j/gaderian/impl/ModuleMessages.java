/*
 * Stand-in for OPS4J Gaderian, which no registry serves. It hands on to Apache HiveMind 1.1, of
 * which Gaderian is a renamed fork.
 */
package org.ops4j.gaderian.impl;

import org.ops4j.gaderian.Messages;

/**
 * Messages of the module that declares this class as a service. HiveMind sets its module messages
 * into the <code>messages</code> property when it builds the service.
 */
public class ModuleMessages implements Messages {

    private org.apache.hivemind.Messages messages;

    /**
     * Sets the module messages that answer the calls.
     *
     * @param messages the module messages
     */
    public void setMessages(org.apache.hivemind.Messages messages) {
        this.messages = messages;
    }

    @Override
    public String getMessage(String key) {
        return messages.getMessage(key);
    }

    @Override
    public String format(String key, Object argument) {
        return messages.format(key, argument);
    }
}
