// Stand-in for the video info request of the native non-P2P download library (libnonp2pproxy.so, not in
// this build).
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.api.IGetvinfoCGI;

public class GetvinfoCGI implements IGetvinfoCGI {
}
