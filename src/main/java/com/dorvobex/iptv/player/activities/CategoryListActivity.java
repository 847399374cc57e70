package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * The category list, opened from the dashboards. Its screen (MediaCategoryFragment) joins with the
 * browse part; until then it is the target that the dashboards start.
 */
public class CategoryListActivity extends BaseActivity {
}
