/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.sug.SuggestionResult (only named by
 * the listener; no suggestion search is made).
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
