// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02,
    BD09LL
}
