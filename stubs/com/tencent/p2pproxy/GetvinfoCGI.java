// Stand-in for the video info request of the native P2P download library (libp2pproxy.so, not in
// this build).
package com.tencent.p2pproxy;

import com.tencent.httpproxy.api.IGetvinfoCGI;

public class GetvinfoCGI implements IGetvinfoCGI {
}
