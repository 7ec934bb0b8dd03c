/*
 * Declares only an empty nested interface, Tag, with no members.
 */
package com.ralmeza.common.request;

public interface Tagged {
    public interface Tag {

    }
}
