/*
 * Binary-search outcome: found, plus the match index or insertion point.
 */
package sky.subscribe;

/**
 * 二分法搜索结果
 */
public class SearchResult
{
	public int index = 0;
	public boolean found = false;
}
