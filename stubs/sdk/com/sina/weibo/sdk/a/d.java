// Stand-in for the Weibo SDK's auth callback under its short name: a(Bundle) is the completion.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
    void a(Bundle values);
}
