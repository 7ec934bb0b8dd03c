package com.ralmeza.common.b;

public interface Tagged {
    /**
     * Empty marker type that declares no members to implement.
     */
    public interface Tag {

    }
}
