// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: an object placed on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
