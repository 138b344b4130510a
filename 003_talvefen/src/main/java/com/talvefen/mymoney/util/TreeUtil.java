package com.talvefen.mymoney.util;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree helpers: finding the node of a stored object by its id, and walkers that select or sort
 * the nodes of a tree by a caller's rule.
 */
public class TreeUtil {

	/**
	 * The user object of the first node, in depth first order, that is of the same class as the
	 * wanted object and has the same id; null when there is none.
	 */
	public static Object findById(TreeModel model, IdentifierType wanted) {
		if (model == null || !(model.getRoot() instanceof DefaultMutableTreeNode))
			return null;
		DefaultMutableTreeNode node = findNodeById((DefaultMutableTreeNode) model.getRoot(), wanted, true);
		return node == null ? null : node.getUserObject();
	}

	/**
	 * The node below root whose user object is of the same class as the wanted object and has the
	 * same id: among all descendants when recursive is set, otherwise among root's children only.
	 */
	public static DefaultMutableTreeNode findNodeById(DefaultMutableTreeNode root, IdentifierType wanted,
			boolean recursive) {
		if (root == null || wanted == null)
			return null;
		// depthFirstEnumeration is postorder and ends with root itself. A matching node deep down
		// is therefore found before any matching ancestor.
		Enumeration<?> nodes = recursive ? root.depthFirstEnumeration() : root.children();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			Object uo = node.getUserObject();
			// Root is never a match. A user object matches only if its class is exactly wanted's
			// class, so a subclass with the same id is skipped. The same check means the cast to
			// IdentifierType cannot fail.
			if (node != root && uo != null && uo.getClass() == wanted.getClass()
					&& ((IdentifierType) uo).getId() == wanted.getId())
				return node;
		}
		return null;
	}

	/**
	 * Walks every node of a tree and adds the nodes whose user object passes selectionCriteria to
	 * the tree's selection; the nodes selected before stay selected.
	 */
	public abstract class SimpleTreeSelector {

		public abstract boolean selectionCriteria(Object userObject);

		public void visitAllNodes(JTree tree) {
			Object root = tree.getModel().getRoot();
			if (!(root instanceof DefaultMutableTreeNode))
				return;
			// The preorder walk includes the root, so the root can be selected too.
			Enumeration<?> nodes = ((DefaultMutableTreeNode) root).preorderEnumeration();
			while (nodes.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
				if (selectionCriteria(node.getUserObject()))
					tree.addSelectionPath(new TreePath(node.getPath()));
			}
		}
	}

	/**
	 * Orders the children of every node of a tree by compare; nodes that compare as equal keep
	 * their order.
	 */
	public abstract class SimpleTreeSorter {

		public abstract int compare(DefaultMutableTreeNode node, DefaultMutableTreeNode prevNode);

		public void sortTree(DefaultMutableTreeNode root) {
			List<DefaultMutableTreeNode> children = new ArrayList<DefaultMutableTreeNode>();
			for (int i = 0; i < root.getChildCount(); i++)
				children.add((DefaultMutableTreeNode) root.getChildAt(i));
			// insertion sort, which is stable
			for (int i = 1; i < children.size(); i++) {
				DefaultMutableTreeNode node = children.get(i);
				int j = i;
				// Only a strictly negative compare moves the node left, which keeps equal nodes in
				// their original order.
				while (j > 0 && compare(node, children.get(j - 1)) < 0) {
					children.set(j, children.get(j - 1));
					j--;
				}
				children.set(j, node);
			}
			// The children are detached and added back in sorted order. Each child's own subtree
			// is then sorted in turn, so every level below root ends up ordered.
			root.removeAllChildren();
			for (DefaultMutableTreeNode child : children) {
				root.add(child);
				sortTree(child);
			}
		}
	}
}
