// Stand-in for the channel SDK's callback (com.kyzh.sdk2), which no registry serves.
package com.kyzh.sdk2.listener;

public interface AccountListener {
    void success(String token, String uid);

    void error(String s);
}
