package com.ibm.vse.navigator.plugin.vsam;

import java.awt.Color;

/**
 * One slice of the free-space pie chart of DefineCatalogPanel: its size in tracks or blocks and
 * its colour (red for used space).
 */
public class SpaceTableSlot {

	public long size;
	public Color color;

	public SpaceTableSlot(long size, Color color) {
		this.size = size;
		this.color = color;
	}
}
