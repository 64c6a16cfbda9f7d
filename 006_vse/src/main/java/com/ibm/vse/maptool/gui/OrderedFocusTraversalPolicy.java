package com.ibm.vse.maptool.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.List;

/**
 * Focus traversal in the order of a list of components, wrapping around at both ends.
 */
public class OrderedFocusTraversalPolicy extends FocusTraversalPolicy {

	private List order;

	public OrderedFocusTraversalPolicy(List order) {
		this.order = order;
	}

	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		int i = order.indexOf(aComponent);
		// Disabled components (e.g. the decimal position of a type without one) are skipped.
		do {
			i = (i + 1) % order.size();
		} while (!((Component) order.get(i)).isEnabled() && order.get(i) != aComponent);
		return (Component) order.get(i);
	}

	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		int i = order.indexOf(aComponent);
		do {
			i = (i - 1 < 0) ? order.size() - 1 : i - 1;
		} while (!((Component) order.get(i)).isEnabled() && order.get(i) != aComponent);
		return (Component) order.get(i);
	}

	public Component getDefaultComponent(Container focusCycleRoot) {
		return (Component) order.get(0);
	}

	public Component getFirstComponent(Container focusCycleRoot) {
		return (Component) order.get(0);
	}

	public Component getLastComponent(Container focusCycleRoot) {
		return (Component) order.get(order.size() - 1);
	}
}
