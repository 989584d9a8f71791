// Stand-in for the channel SDK's callback (com.kyzh.sdk2), which no registry serves.
package com.kyzh.sdk2.listener;

public interface LogoutListener {
    void success();

    void error(String s);
}
