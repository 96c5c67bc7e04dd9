// Stand-in for the QQ connect SDK's callback under its short name (no registry serves it):
// a(d) is the error, a() the cancel and a(Object) the completion.
package com.tencent.tauth;

public interface b {
    void a(d error);

    void a();

    void a(Object response);
}
