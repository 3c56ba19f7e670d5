package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a ticket is created or changes, so the ticket lists load again. */
public class OnTicketEvent implements Serializable {
}
