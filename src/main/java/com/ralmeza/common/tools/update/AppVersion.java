/*
 * Holds the version details VersionResponseListener parses from the server's JSON reply; rescode
 * stays -3 when the reply omits it.
 */
package com.ralmeza.common.tools.update;

import java.io.Serializable;

public class AppVersion implements Serializable {
    public int versionCode;
    public String currentVersion;
    public String downloadUrl;
    public int rescode = -3;
    public String desc;
    public String updateLink;

    public long ts;
    public boolean force;
}
