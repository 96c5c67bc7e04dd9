// Stand-in for the Umeng update SDK's answer (no registry serves it): the fields MainActivity reads.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String updateLog;
    public String version;
    public String path;
    public boolean delta;
    public String new_md5;
    public String patch_md5;
    public String proto_ver;
    public String size;
    public String target_size;
}
