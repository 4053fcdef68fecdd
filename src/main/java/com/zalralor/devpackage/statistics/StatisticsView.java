/*
 * View type of the statistics screen; it adds nothing to TablesView.
 */
package com.zalralor.devpackage.statistics;

import com.zalralor.framework.TablesView;

public interface StatisticsView extends TablesView {
}
