package com.solterio.calendar.category;

import com.solterio.calendar.grid.GridLineProvider;
import com.solterio.calendar.grid.GridRow;
import com.solterio.calendar.grid.SubRowCreator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Creates sub rows that follow the category tree: one row for each category, with the rows of its
 * child categories as sub rows. A row shows the activities of its category and of the categories
 * below it.
 */
public class CategorySubRowCreator implements SubRowCreator, Serializable
{
	private static final long serialVersionUID = 1L;

	private final Object[] rootIds;
	private final boolean showRoot;

	/**
	 * @param rootIds The ids of the root categories.
	 * @param showRoot If the roots get rows of their own, else their children are the top rows.
	 */
	public CategorySubRowCreator(Object[] rootIds, boolean showRoot)
	{
		// A null array is refused at once; an empty array is allowed and gives the parent no rows.
		if (rootIds == null)
			throw new IllegalArgumentException("rootIds is null!");

		// The array is kept as given, not copied, so later changes by the caller show in the next
		// createSubRows call.
		this.rootIds = rootIds;
		this.showRoot = showRoot;
	}

	public void createSubRows(GridRow parentRow, GridLineProvider provider)
	{
		ArrayList<GridRow> rows = new ArrayList<GridRow>();
		for (int i = 0; i < rootIds.length; i++) {
			// A root id that gives no category is skipped, so it adds no row.
			Category root = CategoryDepository.getCategory(rootIds[i]);
			if (root == null)
				continue;

			if (showRoot) {
				rows.add(createRow(parentRow, root, provider));
			} else {
				// With showRoot off each root is replaced by its children, so a root without
				// children adds nothing.
				Category[] children = root.getChildren();
				for (int c = 0; c < children.length; c++)
					rows.add(createRow(parentRow, children[c], provider));
			}
		}

		// All top rows are handed over in one call, even when the list is empty.
		parentRow.setGridRows(rows.toArray(new GridRow[rows.size()]), provider);
	}

	private static GridRow createRow(GridRow parentRow, Category category, GridLineProvider provider)
	{
		GridRow row = new GridRow(parentRow, new CategoryFilter(category, true, false));

		// Recurses over the whole subtree; a leaf, with null or no children, gets no sub rows set.
		Category[] children = category.getChildren();
		if (children != null && children.length > 0) {
			GridRow[] subRows = new GridRow[children.length];
			for (int i = 0; i < children.length; i++)
				subRows[i] = createRow(row, children[i], provider);
			row.setGridRows(subRows, provider);
		}
		return row;
	}

	public Object[] getRootIds()
	{
		return rootIds;
	}

	public boolean getShowRoot()
	{
		return showRoot;
	}
}
