// Stand-in for the channel SDK's callback (com.kyzh.sdk2), which no registry serves.
package com.kyzh.sdk2.listener;

public interface PayListener {
    void success(String s);

    void error(String s);
}
