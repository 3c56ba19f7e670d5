package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the staff of a site change, so the site details load again. */
public class OnUpdateSiteDetailEvent implements Serializable {
}
