/*
 * View type of the standings screen; it adds nothing to TablesView.
 */
package com.zalralor.devpackage.standings;

import com.zalralor.framework.TablesView;

public interface StandingsView extends TablesView {
}
