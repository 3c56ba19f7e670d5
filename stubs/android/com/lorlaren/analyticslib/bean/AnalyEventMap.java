// Stand-in for the maker's analytics library (com.lorlaren.analyticslib), an analytics service not served here: the data of an event.
package com.lorlaren.analyticslib.bean;

import java.util.HashMap;

/** Key/value data sent with an event. */
public class AnalyEventMap extends HashMap<String, Object> {
}
