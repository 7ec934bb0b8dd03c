/*
 * Keeps a private list of objects, wrapped so each single call on it is synchronized.
 */
package com.ralmeza.common.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PendingRequests {

    private List<Object> items = Collections
            .synchronizedList(new ArrayList<Object>());

}
