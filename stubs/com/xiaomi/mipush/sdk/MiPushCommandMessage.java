/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushCommandMessage), written for this
 * project from the app's calls. Only the members the app calls, plus a constructor.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a command such as "register": its name, its arguments (for "register", the
 * registration id) and a result code, 0 for success.
 */
public class MiPushCommandMessage implements Serializable {

    private final String command;
    private final ArrayList<String> commandArguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        this.command = command;
        this.commandArguments = new ArrayList<String>(commandArguments);
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
