/*
 * Callback contract through which refreshed data, bundled in a RefreshResult, reaches a UI
 * component.
 */
package com.pelletix.chantix.interfaces;

import com.pelletix.chantix.models.RefreshResult;

public interface IrefreshUI {
    void updateUI(final RefreshResult refreshResult);
}
