/*
 * Carries a RefreshFragment as a Tagged.Tag value; it declares no methods of its own.
 */
package com.ralmeza.common.refresh;

import com.ralmeza.common.request.Tagged;

class RefreshCallbackAdapter implements Tagged.Tag{
    final RefreshFragment fragment;
    RefreshCallbackAdapter(RefreshFragment fragment) {
        this.fragment = fragment;
    }
}
