// Stand-in for the aggregate SDK's result callback (com.aaee.union.common), which no registry serves.
package com.aaee.union.common;

import java.util.Map;

public interface AEListener {
    void onFinish(Map<String, String> map, boolean isSuccess);
}
